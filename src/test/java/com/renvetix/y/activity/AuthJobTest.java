/*
 * Walks a lock owner through granting and revoking a friend's access, both from the friend's
 * screen and from the lock's. It checks the server's membership records and what the friend's Home
 * then lists. The @Before step makes Alice and Bob friends, gives Alice a second lock, Back door,
 * next to Front door, and signs Alice in. The helpers wait for each reloaded list by its row count
 * or by the first row's button label rather than asserting at once.
 */
package com.renvetix.y.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.Gson;
import com.renvetix.via.R;
import com.renvetix.y.bean.FriendBean;

import org.junit.Before;
import org.junit.Test;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AuthJobTest extends SocialSupport {

    @Before
    public void friendsWithTwoLocks() {
        befriend("alice@example.com", "bob@example.com");
        call("alice@example.com", "bindLock", "{\"mac\":\"C8:FD:19:40:00:02\",\"name\":\"Back door\"}");
        signIn("alice@example.com", "alice123");
    }

    @Test
    public void grantFilterAndRevokeFromFriend() throws Exception {
        // Bob is Alice's only friend, so element 0 of her friend list is his entry.
        FriendBean bob = new Gson().fromJson(call("alice@example.com", "getFriendList", "{}")
                .getAsJsonArray().get(0), FriendBean.class);
        FriendInfoActivity info = start(FriendInfoActivity.class, new Intent().putExtra("friend", bob));
        info.btAuth.performClick();
        // The auth list is started from the intent FriendInfoActivity fired, so it gets whatever
        // that screen put in it.
        FriendAuthListActivity auths = start(FriendAuthListActivity.class, shadowOf(info).getNextStartedActivity());
        RecyclerView list = auths.ryView;
        awaitRows(list, 2);
        assertEquals("Front door", rowText(list, 0, R.id.tv_device_name));

        // Granting Back door moves it to the top, and its button then reads un_auth; member(2,
        // ...) confirms on the server that Bob joined lock 2.
        tapAndAwait(list, 1, auths.getString(R.string.un_auth));
        assertEquals("Back door", rowText(list, 0, R.id.tv_device_name));
        assertTrue(member(2, "bob@example.com"));
        // The authorised filter shows only Back door, the unauthorised filter only Front door, and
        // the all filter both, with the granted lock still first.
        filter(auths, R.string.authorized, 1, "Back door");
        filter(auths, R.string.unauthorized, 1, "Front door");
        filter(auths, R.string.all, 2, "Back door");
        // assertHome leaves Bob signed in, so Alice is signed back in before the revoke.
        assertHome(1, "Back door");

        switchTo("alice@example.com", "alice123");
        // Row 0 is Back door. Revoking it leaves both rows unauthorised, so the first button reads
        // add_auth and Bob's Home lists no lock.
        tapAndAwait(list, 0, auths.getString(R.string.add_auth));
        assertFalse(member(2, "bob@example.com"));
        assertHome(0, null);
    }

    @Test
    public void grantAndRevokeFromLock() throws Exception {
        LockInfoActivity lock = start(LockInfoActivity.class, new Intent().putExtra("lockId", "1")
                .putExtra("mac", "C8:FD:19:40:00:01").putExtra("name", "Front door").putExtra("barcode", "B17060100001"));
        lock.tvMore.performClick();
        tap(lock, R.string.authorized_management);
        LockAuthActivity auths = start(LockAuthActivity.class, shadowOf(lock).getNextStartedActivity());
        RecyclerView list = auths.ryView;
        awaitRows(list, 1);
        assertEquals("Bob", rowText(list, 0, R.id.tv_device_name));

        // Row 0 is Bob. The first tap grants him lock 1 and the second revokes it, so the label
        // goes from un_auth back to add_auth.
        tapAndAwait(list, 0, auths.getString(R.string.un_auth));
        assertTrue(member(1, "bob@example.com"));
        tapAndAwait(list, 0, auths.getString(R.string.add_auth));
        assertFalse(member(1, "bob@example.com"));
    }

    @Test
    public void filterWhenTheFriendsAuthsFailedToLoad() throws Exception {
        // After Bob removes Alice, loading his authorisations fails with user_info_not_exist, and
        // the filter menu must still work and show the empty tip.
        call("bob@example.com", "deleteFriend", "{\"pId\":" + id("alice@example.com") + "}");
        FriendAuthListActivity auths = start(FriendAuthListActivity.class, new Intent().putExtra("pId", id("bob@example.com")));
        waitForToast(R.string.user_info_not_exist);
        auths.tvMore.performClick();
        tap(auths, R.string.unauthorized);
        assertEquals(View.VISIBLE, auths.tvNoTips.getVisibility());
    }

    @Test
    public void filterWhenTheLocksAuthsFailedToLoad() throws Exception {
        // Unbinding lock 2 makes its authorisation list fail to load with no_device_access, and
        // the authorised filter then shows the empty tip.
        call("alice@example.com", "unbindLock", "{\"lockId\":2}");
        LockAuthActivity auths = start(LockAuthActivity.class, new Intent().putExtra("lockId", "2"));
        waitForToast(R.string.no_device_access);
        auths.tvMore.performClick();
        tap(auths, R.string.authorized);
        assertEquals(View.VISIBLE, auths.tvNoTips.getVisibility());
    }

    /** Taps the button on the row, waits for the first row's button to read label. */
    private static void tapAndAwait(final RecyclerView list, int position, final String label) throws Exception {
        // The button is found by id inside the row, so the tap works whichever label it shows.
        row(list, position).findViewById(R.id.rl_item_friend__delete_auth).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Row 0 is checked because the changed row is expected at the top, or else every
                // row shares the label.
                return rowText(list, 0, R.id.tv_item_friend__delete_auth).equals(label);
            }
        });
    }

    private static void filter(FriendAuthListActivity auths, int choice, int rows, String first) throws Exception {
        // The test waits for the row count before reading the first name, so it never reads the
        // list from before the filter.
        auths.tvMore.performClick();
        tap(auths, choice);
        awaitRows(auths.ryView, rows);
        assertEquals(first, rowText(auths.ryView, 0, R.id.tv_device_name));
    }

    /** Bob's Home: the locks it lists (the add entry after them). */
    private void assertHome(int locks, String first) throws Exception {
        // Switches the signed-in user to Bob and leaves him signed in, so callers that go on as
        // Alice must switch back.
        switchTo("bob@example.com", "bob12345");
        HomeActivity home = start(HomeActivity.class, new Intent());
        awaitAnswer();
        // There is one more row than there are locks, for the add entry, and tvNotFont is shown
        // only when Bob has no lock.
        awaitRows(home.ryView, locks + 1);
        assertEquals(locks == 0 ? View.VISIBLE : View.GONE, home.tvNotFont.getVisibility());
        if (first != null) {
            assertEquals(first, rowText(home.ryView, 0, R.id.tv_device_name));
        }
    }
}
