/*
 * These tests cover server pushes, delivered as broadcasts, as they reach the screens and the
 * notification shade. The server's call adds a push to its list; deliver takes the last one,
 * checks that it targets bob and rebroadcasts it, as the push service would. The notification,
 * lock list and share log checks poll with waitFor, because handling runs asynchronously.
 */
package com.renvetix.y.activity;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.renvetix.server.LockService;
import com.renvetix.via.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class PushJobTest extends SocialSupport {

    @Test
    public void messagesShowAsNotifications() throws Exception {
        signIn("bob@example.com", "bob12345");
        start(HomeActivity.class, new Intent());
        // Home has to finish its first server answer before pushes arrive.
        awaitAnswer();
        call("alice@example.com", "addFriend", "{\"pId\":" + id("bob@example.com") + "}");
        deliver("sendFriend");
        // These three actions are broadcast directly, with data equal to the action name, so each
        // notification's text is the action itself.
        for (String action : new String[]{"REQUEST_AUTH", "consentAuth", "rejectAuth"}) {
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(LockService.PUSH + action).putExtra("data", action));
        }
        awaitNotifications(4);
        // Four notifications: one for the friend request, whose text is the requester's account,
        // and one for each of the three actions.
        assertEquals(new HashSet<>(Arrays.asList("alice@example.com", "REQUEST_AUTH", "consentAuth", "rejectAuth")), texts());
    }

    @Test
    public void lockChangesReachHomeShareLogAndLockInfo() throws Exception {
        befriend("alice@example.com", "bob@example.com");
        signIn("bob@example.com", "bob12345");
        HomeActivity home = start(HomeActivity.class, new Intent());
        awaitAnswer();
        ShareLogActivity shares = start(ShareLogActivity.class, new Intent().putExtra("lockId", "-1"));
        awaitAnswer();
        // The share log starts empty, so its empty-log text is visible.
        assertEquals(View.VISIBLE, shares.tvNoLog.getVisibility());

        // Each row is a server call, its body, and the push action that call is expected to send
        // to bob.
        String[][] ends = {{"removeAuth", "{\"lockId\":1,\"pId\":" + id("bob@example.com") + "}", "UNAUTH_LOCK"},
                {"unbindLock", "{\"lockId\":1}", "UNBIND_LOCK"},
                {"deleteFriend", "{\"pId\":" + id("bob@example.com") + "}", "deleteAuth"}};
        int notes = 0;
        for (int i = 0; i < ends.length; i++) {
            // Every round shares lock 1 with bob again; the update push adds one notification, one
            // lock on Home and one more share log row, since the log keeps the earlier rounds.
            call("alice@example.com", "addAuth", "{\"lockId\":1,\"pId\":" + id("bob@example.com") + "}");
            deliver("UPDATE_DEVICE_LIST");
            awaitNotifications(++notes);
            awaitLocks(home, 1);
            awaitRows(shares.ryView, i + 1);

            final LockInfoActivity lock = start(LockInfoActivity.class, new Intent().putExtra("lockId", "1")
                    .putExtra("mac", "C8:FD:19:40:00:01").putExtra("name", "Front door").putExtra("isAdmin", 1)
                    .putExtra("barcode", "B17060100001"));
            // The looper is idled so that the open lock screen has settled before the share ends.
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(lock.isFinishing());
            call("alice@example.com", ends[i][0], ends[i][1]);
            deliver(ends[i][2]);
            waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    return lock.isFinishing();
                }
            });
            // The ending push closes the open lock screen with a toast made of the lock's name and
            // the deleted-by-friends string.
            assertEquals("Front door" + lock.getString(R.string.delete_by_friends), ShadowToast.getTextOfLatestToast());
            awaitLocks(home, 0);
            // Only removeAuth and unbindLock add a notification. Traced from 0: round 0 gives 1
            // then 2, round 1 gives 3 then 4, and round 2 gives 5 then stays at 5.
            notes += i < 2 ? 1 : 0;
            awaitNotifications(notes);
            // All notifications carry the lock's name as text, so the set has one entry.
            assertEquals(Collections.singleton("Front door"), texts());
            if (i == 1) {
                // After the unbind, lock 1 is bound again so the last round can share it once
                // more.
                call("alice@example.com", "bindLock", "{\"mac\":\"C8:FD:19:40:00:01\",\"name\":\"Front door\"}");
            }
        }
    }

    /** Sends the server's last push, to bob, as the push service would. */
    private void deliver(String action) {
        // Only the newest push is sent, and it must be of the expected action and addressed to
        // bob.
        List<LockService.Push> pushes = service.pushes();
        LockService.Push push = pushes.get(pushes.size() - 1);
        assertEquals(LockService.PUSH + action, push.action);
        assertEquals(id("bob@example.com"), push.userId);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(push.action).putExtra("data", push.data));
    }

    private static List<Notification> notifications() {
        return shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /**
     * A set, so repeated texts count once.
     */
    private static Set<String> texts() {
        Set<String> texts = new HashSet<>();
        for (Notification notification : notifications()) {
            texts.add(notification.extras.getString(Notification.EXTRA_TEXT));
        }
        return texts;
    }

    private static void awaitNotifications(final int count) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return notifications().size() == count;
            }
        });
    }

    private static void awaitLocks(final HomeActivity home, final int locks) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The adapter must hold one item more than the number of locks, and the not-found
                // text shows only when there are no locks.
                return home.ryView.getAdapter().getItemCount() == locks + 1
                        && home.tvNotFont.getVisibility() == (locks == 0 ? View.VISIBLE : View.GONE);
            }
        });
    }
}
