/*
 * Walks sign-in, registration and password reset from their screens to the lock service. Each test
 * checks both the service's records and what the app keeps: the stored token, the user row and the
 * remembered account. Codes are read from the service through lastCode once it has issued one, so
 * the tests type the code without any mail. Local checks show their toast on the tap itself, while
 * the tests wait for the service's answers.
 */
package com.renvetix.y.activity;

import android.content.Intent;

import com.renvetix.via.R;
import com.renvetix.y.app.App;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sign in, register and forgotten password, from their screens to the lock service. */
public class LoginJobTest extends JobSupport {
    @Test
    public void rightPasswordOpensHomeAndTheAccountIsRemembered() throws Exception {
        LoginActivity login = start(LoginActivity.class, new Intent());
        login.email.setText("alice@example.com");
        login.password.setText("alice123");
        click(login.signIn);
        waitForScreen(login, HomeActivity.class);
        assertTrue(login.isFinishing());
        // Here getUserId of the saved user row holds the account's email.
        assertEquals("alice@example.com", App.getInstance().getUserBean().getUserId());
        assertEquals(service.user("alice@example.com").token, token());

        // A fresh login screen fills in the remembered account and puts the focus on the password.
        LoginActivity again = start(LoginActivity.class, new Intent());
        assertEquals("alice@example.com", again.email.getText().toString());
        assertTrue(again.password.isFocused());
    }

    @Test
    public void wrongPasswordEmptyFieldsAndNonEmailAccount() throws Exception {
        LoginActivity login = start(LoginActivity.class, new Intent());
        login.email.setText("alice@example.com");
        click(login.signIn);
        // The toast is asserted without waiting, because an empty password is refused on the tap,
        // before any request.
        assertToast(R.string.account_pwd_not_empty);
        login.email.setText("alice");
        login.password.setText("alice123");
        click(login.signIn);
        assertToast(R.string.please_enter_correct_account);
        // a request shows the loading dialog when it is sent: none was
        assertNull(ShadowDialog.getLatestDialog());

        login.email.setText("alice@example.com");
        login.password.setText("alice124");
        click(login.signIn);
        waitForToast(R.string.account_pwd_error);
        // A refused sign-in leaves the account without a token on the service and starts no
        // screen.
        assertNull(service.user("alice@example.com").token);
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void registerWithTheMailedCode() throws Exception {
        // The code-request screens are given these four permissions first.
        grantCodePermissions();
        RegisterActivity register = start(RegisterActivity.class, new Intent());
        register.email.setText("carol@example.com");
        click(register.btCode);
        // Polls the service until it has issued a code for the account.
        waitForCode("carol@example.com");
        register.textCode.setText(service.lastCode("carol@example.com"));
        register.textNewPwd.setText("carol123");
        click(register.signIn);
        waitForScreen(register, HomeActivity.class);
        assertEquals("carol123", service.user("carol@example.com").password);
        assertEquals("carol@example.com", App.getInstance().getUserBean().getUserId());
        assertEquals(service.user("carol@example.com").token, token());

        RegisterActivity again = start(RegisterActivity.class, new Intent());
        again.email.setText("bob@example.com");
        click(again.btCode);
        // An account that already exists gets a toast, and no code is issued for it.
        waitForToast(R.string.account_exist);
        assertNull(service.lastCode("bob@example.com"));
    }

    @Test
    public void forgottenPasswordIsResetWithTheMailedCode() throws Exception {
        grantCodePermissions();
        ForgetActivity forget = start(ForgetActivity.class, new Intent());
        forget.email.setText("nobody@example.com");
        click(forget.btCode);
        waitForToast(R.string.user_info_not_exist);
        forget.email.setText("bob@example.com");
        click(forget.btCode);
        waitForCode("bob@example.com");
        // The code is spoiled with an "x" prefix; the password with a space is refused on the tap,
        // before the code is checked.
        forget.textCode.setText("x" + service.lastCode("bob@example.com"));
        forget.textNewPwd.setText("bob 1234");
        click(forget.signIn);
        assertToast(R.string.pwd_not_contain_spaces);
        forget.textNewPwd.setText("newpass99");
        click(forget.signIn);
        waitForToast(R.string.code_error);
        // After the wrong code, the service still holds the account's old password.
        assertEquals("bob12345", service.user("bob@example.com").password);

        // The real code goes into the same screen, with the valid password left in place; this
        // resets the password and opens Home.
        forget.textCode.setText(service.lastCode("bob@example.com"));
        click(forget.signIn);
        waitForScreen(forget, HomeActivity.class);
        assertEquals("newpass99", service.user("bob@example.com").password);
        assertEquals("bob@example.com", App.getInstance().getUserBean().getUserId());
    }

    private void waitForCode(final String account) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return service.lastCode(account) != null;
            }
        });
    }

    private static void grantCodePermissions() {
        // The grants go through Robolectric's shadow application, so the app's permission checks
        // pass.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.ACCESS_COARSE_LOCATION",
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE",
                "android.permission.CAMERA");
    }
}
