package com.renvetix.y.activity;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;

import com.coolu.blelibrary.sim.SimulatedLock;
import com.renvetix.via.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/** For the jobs on one of alice's locks: its screen from Home, its settings, the screens they start. */
public abstract class OwnedLockSupport extends LockJobSupport {

    /** alice signed in; the lock with this id is hers under this name (bound as the server binds). */
    protected void aliceOwns(int id, String name) {
        signIn("alice@example.com", "alice123");
        // Lock 1 is used without a bind. Any other id is bound through the server under name.
        if (id != 1) {
            call("alice@example.com", "bindLock", "{\"mac\":\"" + service.lock(id).mac + "\",\"name\":\"" + name + "\"}");
        }
    }

    /** Home lists alice's locks; a tap on the row with this name starts the lock's screen. */
    protected LockInfoActivity openFromHome(String name) throws Exception {
        HomeActivity home = home();
        clickRow(home.ryView, rows(home.ryView, R.id.tv_device_name).indexOf(name));
        return start(LockInfoActivity.class, started(home));
    }

    /** The lock in range, opened over Bluetooth from its screen (which keeps the link). */
    protected LockInfoActivity openedOverBle(int id, String name, final SimulatedLock[] lock) throws Exception {
        // A one-element array lets the anonymous Callable, which can only capture final locals,
        // read the lock set here. The caller gets the same lock back.
        lock[0] = inRange(id);
        aliceOwns(id, name);
        grant(Manifest.permission.ACCESS_COARSE_LOCATION);
        LockInfoActivity info = openFromHome(name);
        click(info.tvOpenLock);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return lock[0].open;
            }
        });
        return info;
    }

    protected static void grant(String permission) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permission);
    }

    /** The screen started last, created with its intent. */
    protected static <T extends Activity> T next(Activity from, Class<T> screen) {
        // Takes the next started intent off the queue, so each call uses up one.
        return Robolectric.buildActivity(screen, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    /** Hands the result of the finished screen `done` to the screen that started it. */
    protected static void back(Activity to, Activity done) {
        // The result goes back under the intent that done was started with.
        shadowOf(to).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
    }

    /** More, then Settings, on a lock's screen. */
    protected static LockSettingActivity settingsOf(LockInfoActivity info) {
        click(info.tvMore);
        tap(info, R.string.setting);
        return next(info, LockSettingActivity.class);
    }

    /** Lets the main looper's clock run on. */
    protected static void later(long millis) {
        // Runs the main looper's tasks that fall due within millis, in clock order.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    protected static int iconOf(LockInfoActivity info) {
        return shadowOf(info.tvLockStatus.getDrawable()).getCreatedFromResId();
    }
}
