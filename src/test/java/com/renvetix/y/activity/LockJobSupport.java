package com.renvetix.y.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvetix.y.app.App;

import org.robolectric.Robolectric;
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

    /** Starts Home for the signed-in user; returns once the account's locks are listed. */
    @org.junit.Before public void dbg() { org.robolectric.shadows.ShadowLog.stream = System.out; }
    protected HomeActivity home() throws Exception {
        ActivityController<HomeActivity> screen = Robolectric.buildActivity(HomeActivity.class, new Intent()).create();
        final HomeActivity home = screen.get();
        final RecyclerView.Adapter empty = home.ryView.getAdapter();
        screen.start().postCreate(null).resume().visible();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return home.ryView.getAdapter() != empty;
            }
        });
        return home;
    }

    /** As waitFor, but the main looper's clock runs on (timers, the lock's replies). */
    protected static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(5);
        }
    }

    /** A call to the lock service as the signed-in account makes it; its status. */
    protected String call(String account, String method, String body) {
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

    /** The lock names on Home, in their order (the last row adds a lock). */
    protected static List<String> rows(HomeActivity home) {
        layout(home.ryView);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < home.ryView.getChildCount(); i++) {
            TextView name = (TextView) home.ryView.getChildAt(i).findViewById(com.renvetix.via.R.id.tv_device_name);
            names.add(name == null ? null : name.getText().toString());
        }
        return names;
    }

    protected static void clickRow(RecyclerView list, int position) {
        layout(list);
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

    protected static View find(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString()) && root.isShown()) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = ((ViewGroup) root).getChildCount() - 1; i >= 0; i--) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The text of the latest dialog still showing, or null. */
    protected static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            return null;
        }
        TextView content = (TextView) dialog.findViewById(com.renvetix.via.R.id.tv_content);
        return content == null ? null : content.getText().toString();
    }

    /** OK on the latest dialog. */
    protected static void confirmDialog() {
        ShadowDialog.getLatestDialog().findViewById(com.renvetix.via.R.id.bt_ok).performClick();
    }
}
