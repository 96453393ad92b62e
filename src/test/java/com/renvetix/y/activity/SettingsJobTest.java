/*
 * These tests cover the settings tasks: logging out, a session ended on the server, themes and the
 * web information pages. Each test signs in, starts the screens it needs directly and acts on
 * them. It then checks what must change together: the open screens, the stored token, the app's
 * user, the local database and the server's record. Web pages are checked through the intent each
 * tap starts and the URL their WebView loaded.
 */
package com.renvetix.y.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.fitsleep.sunshinelibrary.utils.PreferenceUtils;
import com.renvetix.via.R;
import com.renvetix.y.app.App;
import com.renvetix.y.base.BaseH5Activity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings: log out, a session that ends on the server, themes and the information pages. */
public class SettingsJobTest extends JobSupport {
    @Test
    public void logoutClearsTheUserAndClosesEveryScreen() throws Exception {
        signIn("alice@example.com", "alice123");
        HomeActivity home = start(HomeActivity.class, new Intent());
        UserActivity user = start(UserActivity.class, new Intent());
        final SettingActivity setting = start(SettingActivity.class, new Intent());
        click(setting.btLogout);
        // Logging out needs the confirm dialog's OK button.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.bt_ok));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return setting.isFinishing();
            }
        });
        // All screens started before are closed, the local token and user are cleared, and the
        // server drops the session token.
        assertTrue(home.isFinishing() && user.isFinishing());
        assertEquals("", token());
        assertNull(App.getInstance().getUserBean());
        assertTrue(App.getInstance().getDaoSession().getUserBeanDao().loadAll().isEmpty());
        assertNull(service.user("alice@example.com").token);
    }

    @Test
    public void sessionEndedOnTheServerSignsOut() throws Exception {
        signIn("alice@example.com", "alice123");
        UserActivity user = start(UserActivity.class, new Intent());
        final UserInfoActivity info = start(UserInfoActivity.class, new Intent());
        // signing in on another phone ends this session
        service.answer("login", null, "{\"account\":\"alice@example.com\",\"code\":\"alice123\",\"type\":\"0\"}");
        // Saving with the ended session must fail.
        info.tvNickName.setText("Ally");
        click(info.tvMore);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return info.isFinishing();
            }
        });
        // The failure signs the user out: the relogin toast shows, other screens close, local user
        // data is cleared and the server keeps the old nickname.
        assertToast(R.string.login_fail_again_login);
        assertTrue(user.isFinishing());
        assertNull(App.getInstance().getUserBean());
        assertTrue(App.getInstance().getDaoSession().getUserBeanDao().loadAll().isEmpty());
        assertEquals("Alice", service.user("alice@example.com").nickName);
    }

    @Test
    public void chosenThemeColoursTheScreensAndDialogs() throws Exception {
        signIn("alice@example.com", "alice123");
        SelectThemeActivity select = start(SelectThemeActivity.class, new Intent());
        click(select.findViewById(R.id.tv_theme3));
        // Tapping the third theme stores 2 under the theme preference and marks that theme with
        // the heart icon.
        assertEquals(2, PreferenceUtils.getInt(App.getInstance(), "com.renvetix.via.APP_THEME"));
        assertEquals(select.getString(R.string.icon_heart), select.ftTheme3.getText().toString());
        int main = select.getResources().getColor(R.color.theme3_main);
        assertEquals(main, colour(select.findViewById(R.id.rl_title_bar).getBackground()));

        LoginActivity login = start(LoginActivity.class, new Intent());
        // Backgrounds that are state lists are read through getCurrent before their colour is
        // taken.
        assertEquals(main, colour(login.signIn.getBackground().getCurrent()));
        assertEquals(main, login.tvRegister.getCurrentTextColor());
        HomeActivity home = start(HomeActivity.class, new Intent());
        assertEquals(main, colour(home.findViewById(R.id.rl_title_bar).getBackground()));
        SettingActivity setting = start(SettingActivity.class, new Intent());
        click(setting.btLogout);
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Dialogs opened after the choice use the same main colour in their title and OK button.
        assertEquals(main, colour(confirm.findViewById(R.id.tv_title).getBackground()));
        assertEquals(main, colour(confirm.findViewById(R.id.bt_ok).getBackground().getCurrent()));
    }

    @Test
    public void aboutHelpAgreementAndUserGuidePages() throws Exception {
        signIn("alice@example.com", "alice123");
        SettingActivity setting = start(SettingActivity.class, new Intent());
        click(setting.btAbout);
        AboutActivity about = start(AboutActivity.class, shadowOf(setting).getNextStartedActivity());
        assertEquals(about.getString(R.string.about_we), about.titleBarText.getText().toString());
        // The about page shows the version text 1.0.
        assertEquals("1.0", about.tvVersion.getText().toString());

        click(setting.btHelp);
        // Help, the user agreement and the device-not-found link each open the same web page
        // screen with their own title and address.
        assertPage(setting, R.string.use_desc, "http://www.vendor.example/grapp_5a/help.html");
        LoginActivity login = start(LoginActivity.class, new Intent());
        click(login.tvProtocol);
        assertPage(login, R.string.user_agreement, "http://www.vendor.example/grapp_5a/user.html");
        HomeActivity home = start(HomeActivity.class, new Intent());
        click(home.findViewById(R.id.tv_not_font));
        assertPage(home, R.string.help, "http://www.smartlock.example/grapp_5a/fond_device.html");
    }

    /**
     * The intent started last must target BaseH5Activity; starting it with that intent shows the
     * title and loads the address it carries.
     */
    private static void assertPage(Activity from, int title, String url) {
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(BaseH5Activity.class.getName(), started.getComponent().getClassName());
        BaseH5Activity page = start(BaseH5Activity.class, started);
        assertEquals(page.getString(title), ((TextView) page.findViewById(R.id.title_bar_text)).getText().toString());
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    /**
     * Throws ClassCastException if the background is not a ColorDrawable, which also fails the
     * test.
     */
    private static int colour(Drawable drawable) {
        return ((ColorDrawable) drawable).getColor();
    }
}
