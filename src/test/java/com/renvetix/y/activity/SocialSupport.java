package com.renvetix.y.activity;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.renvetix.server.LockService;
import com.renvetix.via.R;
import com.renvetix.y.app.App;
import com.renvetix.y.bean.UserBean;

import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

/**
 * What the friend, authorisation, log and push tests share: other users acting on the server
 * (as their own phones would), taps on texts and list rows, and the toast awaited.
 */
public abstract class SocialSupport extends JobSupport {

    /** One call as the account's own phone makes it (signing in there first if it has no token). */
    protected JsonElement call(String account, String method, String body) {
        LockService.User user = service.user(account);
        // The login answer gives the user a token, which the call below then carries.
        if (user.token == null) {
            service.answer("login", null, "{\"account\":\"" + account + "\",\"code\":\"" + user.password + "\"}");
        }
        return result(service.answer(method, user.token, body));
    }

    /** Signs out as Setting does, then in as the account: the phone changes hands. */
    protected UserBean switchTo(String account, String password) {
        App.getInstance().setUserBean(null);
        return signIn(account, password);
    }

    protected int id(String account) {
        return service.user(account).id;
    }

    /** Whether the account may use the lock (as owner or authorised). */
    protected boolean member(int lockId, String account) {
        for (LockService.Member m : service.members()) {
            if (m.lockId == lockId && m.userId == id(account)) {
                return true;
            }
        }
        return false;
    }

    /** carol@example.com registers (her nick name is her account). */
    protected void registerCarol() {
        service.answer("sendVerificationCode", null, "{\"account\":\"carol@example.com\"}");
        // The code is the one sent just above, so the register call must follow
        // sendVerificationCode.
        service.answer("register", null, "{\"account\":\"carol@example.com\",\"password\":\"carol123\",\"code\":\""
                + service.lastCode("carol@example.com") + "\"}");
    }

    /** from asks to, to accepts. */
    protected void befriend(String from, String to) {
        call(from, "addFriend", "{\"pId\":" + id(to) + "}");
        // The request must exist before the other account answers it, so these two calls keep this
        // order.
        call(to, "handleFriendRequest", "{\"pId\":" + id(from) + ",\"status\":\"2\"}");
    }

    /** Taps the shown text (a sheet's button, say) on the screen. */
    protected static void tap(Activity screen, int text) {
        // find() gives null when no shown view has the text, so this throws NullPointerException
        // then.
        find(screen.getWindow().getDecorView(), screen.getString(text)).performClick();
    }

    /**
     * Searches depth first from the last child, so the view drawn on top wins. Hidden views never
     * match, so a hidden copy of the same text is skipped.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** OK on the confirm dialog, once it shows. */
    protected static void confirm() throws Exception {
        // The latest dialog may still be an earlier one; waiting for its OK button makes sure the
        // confirm dialog is showing.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowDialog.getLatestDialog().findViewById(R.id.bt_ok) != null;
            }
        });
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_ok).performClick();
    }

    /** Waits until the call behind the loading dialog has its answer. */
    protected static void awaitAnswer() throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Watches only the latest dialog; a dialog shown after the loading one would be
                // watched instead.
                return !ShadowDialog.getLatestDialog().isShowing();
            }
        });
    }

    /** Waits until the list shows count rows. */
    protected static void awaitRows(final RecyclerView list, final int count) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // getChildCount() counts the rows laid out, not the adapter's items, so a list
                // longer than the screen may never reach count.
                return list.getChildCount() == count;
            }
        });
    }

    protected static View row(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition() gives null for a row that is not laid out, so an
        // off-screen position throws here.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    protected static String rowText(RecyclerView list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }
}
