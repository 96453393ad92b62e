package com.renvetix.y.activity;

import android.content.Intent;

import com.renvetix.y.app.App;

import org.junit.Test;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class LoginJobTest extends JobSupport {
    @Test
    public void rightPasswordOpensHome() throws Exception {
        final LoginActivity login = start(LoginActivity.class, new Intent());
        login.email.setText("alice@example.com");
        login.password.setText("alice123");
        login.signIn.performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(login).getNextStartedActivity() != null;
            }
        });
        assertEquals("alice@example.com", App.getInstance().getUserBean().getUserId());
    }
}
