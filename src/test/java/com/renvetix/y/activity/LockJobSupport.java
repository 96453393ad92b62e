package com.renvetix.y.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.coolu.blelibrary.sim.SimulatedLock;
import com.renvetix.server.LockService;
import com.renvetix.y.app.App;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** What the lock job tests share: Home with its list, taps on rows, sheets and dialogs, a running clock. */
public abstract class LockJobSupport extends JobSupport {

    /** Home's controller, to bring it back to the front. */
    protected ActivityController<HomeActivity> homeScreen;

    /** Starts Home for the signed-in user; returns once the account's locks are listed. */
    protected HomeActivity home() throws Exception {
        // Created first, so the adapter set in onCreate can be captured before loading starts.
        homeScreen = Robolectric.buildActivity(HomeActivity.class, new Intent()).create();
        final HomeActivity home = homeScreen.get();
        final RecyclerView.Adapter empty = home.ryView.getAdapter();
        homeScreen.start().postCreate(null).resume().visible();
        await(new Callable<Boolean>() {
            public Boolean call() {
                // The loaded list comes with a new adapter; a different object means the locks
                // have arrived.
                return home.ryView.getAdapter() != empty;
            }
        });
        return home;
    }

    /** As waitFor, but the main looper's clock runs on (timers, the lock's replies). */
    protected static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        // The condition is checked before the looper runs, so a condition that already holds
        // returns at once.
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            // 50 ms of looper time per round, so timers and the simulated lock's replies come due.
            // The 10 s limit is wall-clock time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(5);
        }
    }

    /** A call to the lock service as the signed-in account makes it; its status. */
    protected String call(String account, String method, String body) {
        // Uses the token the service holds for that account, not the app's stored token.
        return new com.google.gson.JsonParser().parse(service.answer(method, service.user(account).token, body))
                .getAsJsonObject().get("status").getAsString();
    }

    protected static Callable<Boolean> toast(final int text) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return App.getInstance().getString(text).equals(ShadowToast.getTextOfLatestToast());
            }
        };
    }

    protected static Callable<Boolean> shows(final Activity activity, final int text) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return find(activity.getWindow().getDecorView(), activity.getString(text)) != null;
            }
        };
    }

    protected static Callable<Boolean> rowCount(final RecyclerView list, final int count) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getItemCount() == count;
            }
        };
    }

    protected static Callable<Boolean> dialogShows(final int text) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return App.getInstance().getString(text).equals(dialogText());
            }
        };
    }

    /** The next screen the activity starts, once it has started one. */
    protected static Intent started(final Activity from) throws Exception {
        final Intent[] next = new Intent[1];
        await(new Callable<Boolean>() {
            public Boolean call() {
                next[0] = shadowOf(from).getNextStartedActivity();
                return next[0] != null;
            }
        });
        return next[0];
    }

    /** The texts of the view with this id in each row (null where a row has none). */
    protected static List<String> rows(RecyclerView list, int id) {
        // RecyclerView creates row views only on layout; without this there are no children to
        // read.
        layout(list);
        List<String> texts = new ArrayList<>();
        // Reads the laid-out child views, not the adapter, so only rows that fit in 480×1600 are
        // returned.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = (TextView) list.getChildAt(i).findViewById(id);
            texts.add(text == null ? null : text.getText().toString());
        }
        return texts;
    }

    protected static void clickRow(RecyclerView list, int position) {
        layout(list);
        // A row not laid out has no holder, and this throws a NullPointerException.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
    }

    /** Taps the view showing the text in the screen (its sheets and alerts); false when none shows it. */
    protected static boolean tap(Activity activity, int text) {
        View view = find(activity.getWindow().getDecorView(), activity.getString(text));
        if (view != null) {
            view.performClick();
        }
        return view != null;
    }

    /** Types into the field that shows the hint; false when none does. */
    protected static boolean type(Activity activity, int hint, String text) {
        View view = find(activity.getWindow().getDecorView(), activity.getString(hint));
        if (view != null) {
            ((TextView) view).setText(text);
        }
        return view != null;
    }

    /** A shown view whose text (or hint) this is. */
    protected static View find(View root, String text) {
        // Hidden views never match. A view matches on its text or its hint, and a null hint
        // becomes "null".
        if (root instanceof TextView && root.isShown() && (text.equals(((TextView) root).getText().toString())
                || text.equals(String.valueOf(((TextView) root).getHint())))) {
            return root;
        }
        if (root instanceof ViewGroup) {
            // Later children are drawn on top, so a sheet or alert over the screen is searched
            // first.
            for (int i = ((ViewGroup) root).getChildCount() - 1; i >= 0; i--) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Hands the push message to the app as the push service does. */
    protected static void deliver(LockService.Push push) {
        // The same action and "data" extra as the broadcast sent in the lock-screen test.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(push.action).putExtra("data", push.data));
    }

    /** Puts the lock of the data file in range, with the server's key and password. */
    protected SimulatedLock inRange(int lockId) {
        LockService.Lock lock = service.lock(lockId);
        // lockKey holds comma-separated signed bytes. Fewer than 16 throws, extra values are
        // ignored, and values outside -128..127 make parseByte throw.
        String[] values = lock.lockKey.split(",");
        byte[] key = new byte[16];
        for (int i = 0; i < 16; i++) {
            key[i] = Byte.parseByte(values[i]);
        }
        return SimulatedLock.put(lock.mac, "Lock " + lockId, key, lock.lockPwd);
    }

    /** The text of the latest dialog still showing, or null. */
    protected static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dismissed dialog counts as none, so dialogShows waits for one that is showing.
        if (dialog == null || !dialog.isShowing()) {
            return null;
        }
        // tv_content comes from the app's dialog layout; a dialog without it gives null.
        TextView content = (TextView) dialog.findViewById(com.renvetix.via.R.id.tv_content);
        return content == null ? null : content.getText().toString();
    }

    /** OK on the latest dialog. */
    protected static void confirmDialog() {
        // Throws if no dialog has been shown yet.
        ShadowDialog.getLatestDialog().findViewById(com.renvetix.via.R.id.bt_ok).performClick();
    }
}
