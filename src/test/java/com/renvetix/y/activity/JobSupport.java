package com.renvetix.y.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.coolu.blelibrary.sim.SimulatedLock;
import com.fitsleep.sunshinelibrary.utils.PreferenceUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renvetix.client.api.ApiClient;
import com.renvetix.server.Host;
import com.renvetix.server.LockService;
import com.renvetix.y.app.App;
import com.renvetix.y.bean.UserBean;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import zxing.android.view.QrCodeActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the job tests share: the stand-in servers (fresh data from stubs/server/locks.json for
 * every test), no lock in range, waiting for answers, and a signed-in user.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class JobSupport {
    /**
     * Fetched again in every test, because the reset replaces it.
     */
    protected LockService service;

    @Before
    public void freshWorld() throws Exception {
        // Reset first, so the service fetched next is the fresh one.
        Host.servers().reset();
        service = Host.servers().lockService();
        // These statics outlive a test; clearing them keeps locks in range and scanned images from
        // leaking into the next test.
        SimulatedLock.clear();
        QrCodeActivity.image = null;
    }

    /**
     * Lets the calls still under way reach the server before the next test resets it: there they
     * would meet 3001, and its answer would sign out the next test's user.
     */
    @After
    public void callsDone() throws Exception {
        // httpClient is a static field, hence get(null).
        Field client = ApiClient.class.getDeclaredField("httpClient");
        client.setAccessible(true);
        Dispatcher calls = ((OkHttpClient) client.get(null)).dispatcher();
        // Waits at most 1000 × 10 ms = 10 s, then goes on without failing.
        for (int i = 0; i < 1000 && calls.runningCallsCount() > 0; i++) {
            Thread.sleep(10);
        }
    }

    /** Runs the main looper (its clock stands still) until the condition holds; 10 s at most. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            // The condition is checked only after the looper has run, even when it already held.
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("timed out");
    }

    /** Signs in the way LoginActivity does: the token stored, then the user row. */
    protected UserBean signIn(String account, String password) {
        JsonObject login = new JsonObject();
        login.addProperty("account", account);
        login.addProperty("code", password);
        login.addProperty("type", "0");
        JsonObject result = result(service.answer("login", null, login.toString())).getAsJsonObject();
        String token = result.get("token").getAsString();
        // The same key that token() reads.
        PreferenceUtils.putString(App.getInstance(), "com.renvetix.via.APP_TOKEN", token);
        UserBean user = new Gson().fromJson(result(service.answer("getUserInfo", token,
                "{\"userId\":" + result.get("userId").getAsInt() + "}")), UserBean.class);
        // One user row at a time: the latest sign-in replaces the previous user.
        App.getInstance().getDaoSession().getUserBeanDao().deleteAll();
        App.getInstance().getDaoSession().getUserBeanDao().insert(user);
        PreferenceUtils.putString(App.getInstance(), "LOGIN_ACCOUNT", account);
        return user;
    }

    protected static com.google.gson.JsonElement result(String reply) {
        // Null when the reply has no "result" member.
        return new JsonParser().parse(reply).getAsJsonObject().get("result");
    }

    protected static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setup() runs create, start, resume and visible.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    // ---- account jobs ----

    /**
     * ButterKnife takes one tap until the main looper runs (a static flag); a test that ended
     * right after a tap leaves it off, so it is put back before each test.
     */
    @Before
    public void tapsTaken() throws Exception {
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    /** A tap; then the main looper runs, which lets ButterKnife take the next tap. */
    protected static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until the screen starts the given one. */
    protected static void waitForScreen(final Activity from, final Class<?> to) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Each call takes one intent off the queue, so screens started before the wanted
                // one are dropped.
                Intent next = shadowOf(from).getNextStartedActivity();
                return next != null && next.getComponent().getClassName().equals(to.getName());
            }
        });
    }

    protected static void waitForToast(final int text) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Only the latest toast counts; a matching toast followed by another never
                // satisfies this.
                return RuntimeEnvironment.getApplication().getString(text).equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    protected static void assertToast(int text) {
        assertEquals(RuntimeEnvironment.getApplication().getString(text), ShadowToast.getTextOfLatestToast());
    }

    /** The stored token. */
    protected static String token() {
        return PreferenceUtils.getString(App.getInstance(), "com.renvetix.via.APP_TOKEN");
    }
}
