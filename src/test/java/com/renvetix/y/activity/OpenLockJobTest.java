/*
 * These tests drive the lock screen from Home against simulated locks and a simulated server. Each
 * test signs in, puts locks in range or binds them through server calls, and taps rows or buttons.
 * It then waits on conditions through Callable checks polled by await, and finally asserts on the
 * simulated lock, the screen and the logs the server stored. Opening takes two paths: over
 * Bluetooth, where the lock itself opens, and over GPRS, where the server records a remote unlock
 * and the screen only shows the lock as open once the server's push is delivered.
 */
package com.renvetix.y.activity;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;

import com.coolu.blelibrary.config.BleConfig;
import com.coolu.blelibrary.sim.SimulatedLock;
import com.google.gson.JsonObject;
import com.renvetix.via.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.Callable;

import zxing.android.view.QrCodeActivity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Opening a lock: Bluetooth from Home, GPRS through the server. */
public class OpenLockJobTest extends LockJobSupport {

    /**
     * Every test starts with coarse location granted, so only the first test, which revokes it on
     * purpose, goes through the permission request.
     */
    @Before
    public void grantLocation() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @Test
    public void tapOnALockOpensItByBluetoothAndLogsTheBattery() throws Exception {
        final SimulatedLock lock = inRange(1);
        lock.battery = 57;
        signIn("alice@example.com", "alice123");
        HomeActivity home = home();
        clickRow(home.ryView, 0);
        final LockInfoActivity info = start(LockInfoActivity.class, started(home));
        // The permission is revoked after the lock screen exists, so the tap on open has to ask
        // for it; the wait ends once Robolectric records a request.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        info.tvOpenLock.performClick();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(info).getLastRequestedPermission() != null;
            }
        });
        // The grant is made before the result is reported, because Robolectric never answers a
        // permission request by itself; the screen only learns of it through
        // onRequestPermissionsResult called here.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        info.onRequestPermissionsResult(100, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                new int[]{PackageManager.PERMISSION_GRANTED});
        await(opened(info));
        assertTrue(lock.open);
        // The battery value 57 set on the simulated lock must come through as the text "57%" on
        // the screen and as the string "57" in the server's log.
        assertEquals("57%", info.tvBattery.getText().toString());
        // The log is written after the open, so the test waits for exactly one entry before it
        // reads index 0.
        await(logged(1));
        JsonObject log = service.lockLogs().get(0);
        assertEquals(1, log.get("lockId").getAsInt());
        assertEquals("57", log.get("electricity").getAsString());
    }

    @Test
    public void scanToUnlockAndUnlockByNumberLeadToTheBoundLock() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The scanner screen is given a prepared image holding lock 1's barcode, so scanning
        // yields that barcode without a camera.
        QrCodeActivity.image = QrActivity.createQrCode("B17060100001", 300, null);
        SimulatedLock lock = inRange(1);
        signIn("alice@example.com", "alice123");
        HomeActivity home = home();
        BleConfig.currentKey = BleConfig.secondaryKey.clone();
        // An unbound number only gives the toast asking to bind; the bound number then starts the
        // lock screen carrying lock 1's MAC.
        unlockByNumber(home, "T17060100004");
        await(toast(R.string.unbinding_please_bind));
        unlockByNumber(home, "B17060100001");
        assertEquals("C8:FD:19:40:00:01", started(home).getStringExtra("mac"));
        home.tvMore.performClick();
        assertTrue(tap(home, R.string.scan_unlock));
        Intent scan = started(home);
        QrCodeActivity scanner = Robolectric.buildActivity(QrCodeActivity.class, scan).setup().get();
        // The scanner's result and result code are handed back to Home, as onActivityResult would
        // receive them on a device.
        shadowOf(home).receiveResult(scan, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        LockInfoActivity info = start(LockInfoActivity.class, started(home));
        await(opened(info));
        assertTrue(lock.open);
    }

    @Test
    public void bluetoothOffAsksToSwitchItOnAndAWrongPasswordShowsOpenFailed() throws Exception {
        SimulatedLock lock = inRange(1);
        lock.password = "123456";
        signIn("alice@example.com", "alice123");
        HomeActivity home = home();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // With the adapter off, the first tap must switch Bluetooth on and start no screen; only
        // the second tap goes on to the lock screen.
        adapter.disable();
        clickRow(home.ryView, 0);
        assertTrue(adapter.isEnabled());
        assertNull(shadowOf(home).getNextStartedActivity());
        clickRow(home.ryView, 0);
        LockInfoActivity info = start(LockInfoActivity.class, started(home));
        info.tvOpenLock.performClick();
        // The lock's password is changed, so the open fails. The button must become usable again,
        // and no log is sent.
        await(dialogShows(R.string.lock_open_failed));
        assertFalse(lock.open);
        assertTrue(info.tvOpenLock.isEnabled());
        assertEquals(0, service.lockLogs().size());
    }

    @Test
    public void gprsLockOpensThroughTheServerAndShowsOpenOnItsPush() throws Exception {
        signIn("alice@example.com", "alice123");
        // The bind must answer 2000 before Home loads, so the new lock is there as row 1.
        assertEquals("2000", call("alice@example.com", "bindLock", "{\"userId\":1,\"mac\":\"C8:FD:19:40:00:05\",\"name\":\"Gate\"}"));
        HomeActivity home = home();
        clickRow(home.ryView, 1);
        LockInfoActivity info = start(LockInfoActivity.class, started(home));
        info.tvOpenLock.performClick();
        // The GPRS button appears once the Bluetooth attempt is made; the main looper is idled so
        // that pending tasks run before it is tapped.
        assertEquals(View.VISIBLE, info.tvOpenGprs.getVisibility());
        shadowOf(Looper.getMainLooper()).idle();
        info.tvOpenGprs.performClick();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return service.remoteUnlocks().size() == 1;
            }
        });
        JsonObject unlock = service.remoteUnlocks().get(0);
        assertEquals(5, unlock.get("lockId").getAsInt());
        // The remote unlock alone does not change the icon; only the push the server queued, once
        // delivered, turns it to open and leads to a log for lock 5.
        deliver(service.pushes().get(0));
        await(opened(info));
        await(logged(1));
        assertEquals(5, service.lockLogs().get(0).get("lockId").getAsInt());
    }

    @Test
    public void aLocksOwnKeyLeavesTheFallbackKeyAlone() throws Exception {
        byte[] secondary = BleConfig.secondaryKey.clone();
        signIn("alice@example.com", "alice123");
        assertEquals("2000", call("alice@example.com", "bindLock", "{\"userId\":1,\"mac\":\"C8:FD:19:40:00:02\",\"name\":\"Back gate\"}"));
        // Lock 2 is bound with an empty key. After lock 1 is tapped, the current key must equal
        // the saved copy of the secondary key. After lock 2 is tapped, the secondary key array
        // itself must be unchanged.
        service.lock(2).lockKey = "";
        HomeActivity home = home();
        clickRow(home.ryView, 0);
        assertArrayEquals(secondary, BleConfig.currentKey);
        clickRow(home.ryView, 1);
        assertArrayEquals(secondary, BleConfig.secondaryKey);
    }

    @Test
    public void aType0LockWithoutAKeyOfItsOwnGetsTheDefaultKey() throws Exception {
        signIn("alice@example.com", "alice123");
        call("alice@example.com", "bindLock", "{\"mac\":\"C8:FD:19:40:00:05\",\"name\":\"Gate\"}");
        service.lock(5).lockKey = "";
        HomeActivity home = home();
        // Rows are found by name because the order Home lists the locks in is not fixed here; Gate
        // is tapped last, so its empty key leaves the default key current.
        List<String> names = rows(home.ryView, R.id.tv_device_name);
        clickRow(home.ryView, names.indexOf("Front door"));
        clickRow(home.ryView, names.indexOf("Gate"));
        assertArrayEquals(BleConfig.defaultKey, BleConfig.currentKey);
    }

    /**
     * Goes through More, then the number unlock entry, then waits for the dialog, types into the
     * field with that hint and confirms.
     */
    private void unlockByNumber(HomeActivity home, String barcode) throws Exception {
        home.tvMore.performClick();
        assertTrue(tap(home, R.string.account_unlock));
        await(shows(home, R.string.enter_lock_acount));
        type(home, R.string.enter_lock_acount, barcode);
        assertTrue(tap(home, R.string.confirm));
    }

    /**
     * The open state is read from the resource id the status icon was created from, not from any
     * text.
     */
    private Callable<Boolean> opened(final LockInfoActivity info) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(info.tvLockStatus.getDrawable()).getCreatedFromResId() == R.drawable.ic_lock_open;
            }
        };
    }

    /**
     * The count must be exact, so an extra log written later fails the next check.
     */
    private Callable<Boolean> logged(final int count) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return service.lockLogs().size() == count;
            }
        };
    }
}
