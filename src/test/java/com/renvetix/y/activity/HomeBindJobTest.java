/*
 * Exercises Home's lock list, the three ways to bind a lock (typed barcode, scanned QR code and
 * Bluetooth search), unbinding, and the lock screen's reaction to pushes. LockJobSupport provides
 * sign-in, server calls, the recorded members and pushes, and helpers that wait for toasts,
 * dialogs and row counts. The last Home row is the add entry, whose name reads as null in rows().
 * Choosing a lock that already has an owner sends that owner a REQUEST_AUTH push instead of adding
 * a member.
 */
package com.renvetix.y.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.renvetix.server.LockService;
import com.renvetix.via.R;
import com.renvetix.y.base.BaseH5Activity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.concurrent.Callable;

import zxing.android.view.QrCodeActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home's lock list, binding a lock (barcode, QR code, Bluetooth search) and unbinding it. */
public class HomeBindJobTest extends LockJobSupport {

    @Test
    public void homeListsTheLocksSortedAndTheLastRowOffersBinding() throws Exception {
        signIn("alice@example.com", "alice123");
        // Alice binds Attic directly on the server, and on Home it comes before Front door.
        assertEquals("2000", call("alice@example.com", "bindLock", "{\"userId\":1,\"mac\":\"C8:FD:19:40:00:04\",\"name\":\"Attic\"}"));
        HomeActivity home = home();
        assertEquals(Arrays.asList("Attic", "Front door", null), rows(home.ryView, R.id.tv_device_name));
        assertEquals(View.GONE, home.tvNotFont.getVisibility());
        // Row 2 is the add entry, and tapping it offers the binding methods.
        clickRow(home.ryView, 2);
        assertTrue(shows(home, R.string.binding_method).call() && shows(home, R.string.scan).call()
                && shows(home, R.string.bluetooth_connect).call() && shows(home, R.string.number).call());
    }

    @Test
    public void homeWithoutLocksShowsTheHelpLink() throws Exception {
        signIn("bob@example.com", "bob12345");
        HomeActivity home = home();
        // Bob has no lock, so only the add entry is listed and the help link is shown.
        assertEquals(Arrays.asList((String) null), rows(home.ryView, R.id.tv_device_name));
        assertEquals(View.VISIBLE, home.tvNotFont.getVisibility());
        home.tvNotFont.performClick();
        Intent help = started(home);
        assertEquals(BaseH5Activity.class.getName(), help.getComponent().getClassName());
        // The link opens BaseH5Activity with a URL that starts with http.
        assertTrue(help.getStringExtra("url").startsWith("http"));
    }

    @Test
    public void bindByTypedBarcodeRefusesOtherLengthsBoundLocksAndTakenNames() throws Exception {
        signIn("alice@example.com", "alice123");
        HomeActivity home = home();
        // 11 characters are refused with input_number, while the 12-character barcodes below go on
        // to the later checks.
        typeBarcode(home, "T1706010000");
        await(toast(R.string.input_number));
        // This barcode is Front door, which is already bound, so binding stops at
        // has_been_in_control.
        typeBarcode(home, "B17060100001");
        await(toast(R.string.has_been_in_control));
        typeBarcode(home, "T17060100004");
        // An unbound barcode still fails when its name matches one of Alice's locks.
        nameLock(home, "Front door");
        await(toast(R.string.lock_name_same));
        typeBarcode(home, "T17060100004");
        nameLock(home, "Attic");
        await(toast(R.string.device_add_success));
        // The new membership is the second one recorded, for lock 4, named Attic.
        assertEquals("Attic", service.members().get(1).name);
        assertEquals(4, service.members().get(1).lockId);
        // Home now lists both locks before the add entry.
        await(rowCount(home.ryView, 3));
        assertEquals(Arrays.asList("Attic", "Front door", null), rows(home.ryView, R.id.tv_device_name));
    }

    @Test
    public void bindByQrCodeOfAnotherUsersLockAsksTheOwner() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The QR code encodes Front door's barcode, a lock owned by Alice (user 1).
        QrCodeActivity.image = QrActivity.createQrCode("B17060100001", 300, null);
        signIn("bob@example.com", "bob12345");
        HomeActivity home = home();
        // Bob has no lock, so row 0 is the add entry.
        clickRow(home.ryView, 0);
        assertTrue(tap(home, R.string.scan));
        Intent scan = started(home);
        QrCodeActivity scanner = Robolectric.buildActivity(QrCodeActivity.class, scan).setup().get();
        shadowOf(home).receiveResult(scan, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        nameLock(home, "Neighbour");
        // A lock bound to someone else brings up device_has_been_bound_hint. Confirming sends user
        // 1 a REQUEST_AUTH push whose data mentions access, and no member is added.
        await(dialogShows(R.string.device_has_been_bound_hint));
        confirmDialog();
        await(toast(R.string.sent_success));
        LockService.Push push = service.pushes().get(0);
        assertEquals(1, push.userId);
        assertEquals(LockService.PUSH + "REQUEST_AUTH", push.action);
        assertTrue(push.data.contains("access"));
        assertEquals(1, service.members().size());
    }

    @Test
    public void bindByBluetoothSearchSkipsBoundLocksAndAsksOwnersToUnbind() throws Exception {
        // Location permission is granted so the Bluetooth search can run.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        signIn("bob@example.com", "bob12345");
        // Bob already owns Attic, lock 4, before the search.
        assertEquals("2000", call("bob@example.com", "bindLock", "{\"userId\":2,\"mac\":\"C8:FD:19:40:00:04\",\"name\":\"Attic\"}"));
        // Locks 1, 2 and 4 are in range, and only locks 1 and 2 are given signal strengths.
        inRange(1).rssi = -50;
        inRange(2).rssi = -70;
        inRange(4);
        HomeActivity home = home();
        // Row 1 is the add entry that follows Attic.
        clickRow(home.ryView, 1);
        assertTrue(tap(home, R.string.bluetooth_connect));
        SearchTipsActivity tips = start(SearchTipsActivity.class, started(home));
        tips.next.performClick();
        SearchDeviceActivity search = start(SearchDeviceActivity.class, started(tips));
        await(rowCount(search.ryView, 2));
        // Lock 4, which is already Bob's, is left out of the search list.
        assertEquals(Arrays.asList("C8:FD:19:40:00:01", "C8:FD:19:40:00:02"), rows(search.ryView, R.id.tv_device_mac));
        clickRow(search.ryView, 0);
        nameLock(search, "Neighbour");
        // Lock 1 belongs to Alice, so Bob's choice asks her through a REQUEST_AUTH push whose data
        // mentions unbind.
        await(dialogShows(R.string.device_has_been_bound_hint));
        confirmDialog();
        await(toast(R.string.sent_success));
        assertEquals(LockService.PUSH + "REQUEST_AUTH", service.pushes().get(0).action);
        assertEquals(1, service.pushes().get(0).userId);
        assertTrue(service.pushes().get(0).data.contains("unbind"));
        // Lock 2 has no owner, so it binds as Garage and the search screen finishes.
        clickRow(search.ryView, 1);
        nameLock(search, "Garage");
        await(toast(R.string.device_add_success));
        assertTrue(search.isFinishing());
        assertEquals("Garage", service.members().get(service.members().size() - 1).name);
        assertEquals(2, service.members().get(service.members().size() - 1).lockId);
    }

    @Test
    public void ownerUnbindsALockFromItsScreen() throws Exception {
        signIn("alice@example.com", "alice123");
        HomeActivity home = home();
        // Row 0 is Front door, Alice's only lock.
        clickRow(home.ryView, 0);
        LockInfoActivity info = start(LockInfoActivity.class, started(home));
        info.tvMore.performClick();
        assertTrue(tap(info, R.string.unbing_lock));
        assertEquals(info.getString(R.string.remove_lock_confirm), dialogText());
        confirmDialog();
        await(toast(R.string.unbind_lock_success));
        assertTrue(info.isFinishing());
        // Unbinding removes Alice's membership, so none remain.
        assertEquals(0, service.members().size());
        // Home is paused and resumed through homeScreen, and its list then shows only the add
        // entry.
        homeScreen.pause().resume();
        await(rowCount(home.ryView, 1));
        assertEquals(View.VISIBLE, home.tvNotFont.getVisibility());
    }

    @Test
    public void lockScreenLeavesWhenThePushSaysTheAuthorisationIsGone() throws Exception {
        signIn("alice@example.com", "alice123");
        // Both users are signed in so each can be called on the server. Bob, signed in last, sees
        // Front door through the authorisation Alice grants.
        signIn("bob@example.com", "bob12345");
        assertEquals("2000", call("alice@example.com", "addFriend", "{\"pId\":2}"));
        assertEquals("2000", call("bob@example.com", "handleFriendRequest", "{\"pId\":1,\"status\":\"2\"}"));
        assertEquals("2000", call("alice@example.com", "addAuth", "{\"lockId\":1,\"pId\":2}"));
        HomeActivity home = home();
        clickRow(home.ryView, 0);
        final LockInfoActivity info = start(LockInfoActivity.class, started(home));
        // A push naming a different lock, Garage, is broadcast while Front door's screen is open.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(LockService.PUSH + "UNBIND_LOCK").putExtra("data", "Garage"));
        shadowOf(Looper.getMainLooper()).idle();
        // The latest dialog after that broadcast is waited on until it closes, and the lock screen
        // must stay open.
        final Dialog asking = ShadowDialog.getLatestDialog();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return !asking.isShowing();
            }
        });
        assertFalse(info.isFinishing());
        // Removing Bob's authorisation records a push, which is delivered as the last one.
        assertEquals("2000", call("alice@example.com", "removeAuth", "{\"lockId\":1,\"pId\":2}"));
        deliver(service.pushes().get(service.pushes().size() - 1));
        await(new Callable<Boolean>() {
            public Boolean call() {
                return info.isFinishing();
            }
        });
        // The screen finishes with a toast made of the lock name followed by delete_by_friends.
        assertEquals("Front door" + info.getString(R.string.delete_by_friends), ShadowToast.getTextOfLatestToast());
    }

    private void typeBarcode(final HomeActivity home, String barcode) throws Exception {
        // The last row, at index itemCount - 1, is the add entry.
        clickRow(home.ryView, home.ryView.getAdapter().getItemCount() - 1);
        assertTrue(tap(home, R.string.number));
        // Waits for the barcode dialog before typing into it.
        await(shows(home, R.string.enter_lock_acount));
        type(home, R.string.enter_lock_acount, barcode);
        assertTrue(tap(home, R.string.confirm));
    }

    private void nameLock(Activity home, String name) throws Exception {
        // Takes any Activity, since naming follows the barcode and QR paths on Home and also the
        // search screen.
        await(shows(home, R.string.please_enter_lock_name));
        type(home, R.string.please_enter_lock_name, name);
        assertTrue(tap(home, R.string.confirm));
    }
}
