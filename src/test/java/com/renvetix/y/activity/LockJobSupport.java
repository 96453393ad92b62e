package com.renvetix.y.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.coolu.blelibrary.sim.SimulatedLock;
import com.renvetix.server.LockService;
import com.renvetix.via.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/** What the lock-job tests share: alice's lock, the lock itself in range, its screen opened from Home. */
public abstract class LockJobSupport extends JobSupport {

    /** alice signed in; the lock with this id is hers under this name (bound through the service). */
    protected LockService.Lock aliceOwns(int id, String name) {
        signIn("alice@example.com", "alice123");
        LockService.Lock row = service.lock(id);
        if (id != 1) {
            service.answer("bindLock", service.user("alice@example.com").token,
                    "{\"mac\":\"" + row.mac + "\",\"name\":\"" + name + "\"}");
        }
        return row;
    }

    /** The lock as a device, in range, with the server's key, password and device id. */
    protected static SimulatedLock device(LockService.Lock row, byte[] key) {
        if (key == null) {
            String[] parts = row.lockKey.split(",");
            key = new byte[parts.length];
            for (int i = 0; i < parts.length; i++) {
                key[i] = Byte.parseByte(parts[i]);
            }
        }
        SimulatedLock lock = SimulatedLock.put(row.mac, "lock", key, row.lockPwd);
        lock.deviceId = row.deviceId;
        return lock;
    }

    /** Home lists alice's locks; tapping the row with this name starts the lock's screen. */
    protected LockInfoActivity openFromHome(final String name) throws Exception {
        final HomeActivity home = start(HomeActivity.class, new Intent());
        final View[] row = new View[1];
        waitRunning(new Callable<Boolean>() {
            public Boolean call() {
                for (int i = 0; i < home.ryView.getChildCount(); i++) {
                    TextView text = (TextView) home.ryView.getChildAt(i).findViewById(R.id.tv_device_name);
                    if (text != null && name.equals(text.getText().toString())) {
                        row[0] = home.ryView.getChildAt(i);
                    }
                }
                return row[0] != null;
            }
        });
        click(row[0]);
        return Robolectric.buildActivity(LockInfoActivity.class, shadowOf(home).getNextStartedActivity())
                .setup().get();
    }

    /** Runs the main looper with its clock moving (100 ms a step) until the condition holds; 10 s real time at most. */
    protected static void waitRunning(final Callable<Boolean> condition) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                later(100);
                return condition.call();
            }
        });
    }

    /** The lock in range, opened over Bluetooth from its screen (which keeps the link). */
    protected LockInfoActivity openedOverBle(int id, String name, final SimulatedLock[] lock) throws Exception {
        lock[0] = device(aliceOwns(id, name), null);
        grant(Manifest.permission.ACCESS_COARSE_LOCATION);
        LockInfoActivity info = openFromHome(name);
        click(info.tvOpenLock);
        waitRunning(new Callable<Boolean>() {
            public Boolean call() {
                return lock[0].open;
            }
        });
        return info;
    }

    protected static void grant(String permission) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permission);
    }

    /** Taps the view showing exactly this text (an AlertView button, say). */
    protected static boolean tap(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            click(view);
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (tap(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The screen `from` started last, created with its intent. */
    protected static <T extends Activity> T next(Activity from, Class<T> screen) {
        return Robolectric.buildActivity(screen, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    /** Hands the result of the finished screen `done` to the screen that started it. */
    protected static void back(Activity to, Activity done) {
        shadowOf(to).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
    }

    /** More, then Settings, on a lock's screen. */
    protected static LockSettingActivity settingsOf(LockInfoActivity info) {
        click(info.tvMore);
        tap(info.getWindow().getDecorView(), info.getString(R.string.setting));
        return next(info, LockSettingActivity.class);
    }

    /** Lets the main looper's clock run on. */
    protected static void later(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The text of the message dialog on top, or null. */
    protected static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView text = dialog == null ? null : (TextView) dialog.findViewById(R.id.tv_content);
        return text == null ? null : text.getText().toString();
    }

    protected static int iconOf(LockInfoActivity info) {
        return shadowOf(info.tvLockStatus.getDrawable()).getCreatedFromResId();
    }
}
