/*
 * Drives LockInfoActivity against a simulated lock that UsbLockShadow plugs into the USB port
 * instead of Bluetooth. One test opens and then closes it and checks the server log. Another
 * starts with USB permission withheld, grants it through the permission broadcast, and checks that
 * the USB reader threads end when the screen is destroyed. A third gives the lock a device id
 * other than the server's and expects a refusal. Each setup registers lock 3, "Garage", for alice,
 * with the server row's mac and password and the wired key BleConfig.key.
 */
package com.renvetix.y.activity;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import com.coolu.blelibrary.config.BleConfig;
import com.coolu.blelibrary.sim.SimulatedLock;
import com.google.gson.JsonObject;
import com.renvetix.server.LockService;
import com.renvetix.server.UsbLockShadow;
import com.renvetix.via.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowUsbManager;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The wired lock (barcode type N) on the USB port: handshake, device id check, open, close. */
@Config(shadows = UsbLockShadow.class)
public class UsbLockJobTest extends OwnedLockSupport {

    /**
     * Returns only once the screen's private deviceInfoReady flag is true, so callers can tap at
     * once; the deviceId argument decides whether the lock matches the server row.
     */
    private LockInfoActivity plugInAndOpenScreen(String deviceId) throws Exception {
        aliceOwns(3, "Garage");
        LockService.Lock row = service.lock(3);
        SimulatedLock wired = SimulatedLock.put(row.mac, "Garage", BleConfig.key, row.lockPwd);
        wired.deviceId = deviceId;
        UsbLockShadow.plugIn(RuntimeEnvironment.getApplication(), wired);
        final LockInfoActivity info = openFromHome("Garage");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ReflectionHelpers.getField(info, "deviceInfoReady");
            }
        });
        return info;
    }

    @Test
    public void handshakeThenOpenAndClose() throws Exception {
        // The server's own deviceId for lock 3 is passed, so this lock is the one the screen
        // expects.
        final LockInfoActivity info = plugInAndOpenScreen(service.lock(3).deviceId);
        final SimulatedLock wired = SimulatedLock.get(service.lock(3).mac);
        click(info.tvOpenBle);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Waiting for both the lock's open flag and a server log entry makes sure the open
                // went through and was also reported.
                return wired.open && !service.lockLogs().isEmpty();
            }
        });
        later(600);
        assertEquals(R.drawable.ic_lock_open, iconOf(info));
        // The newest log entry is expected to name lock 3 and alice as the user.
        JsonObject log = service.lockLogs().get(0);
        assertEquals(3, log.get("lockId").getAsInt());
        assertEquals(service.user("alice@example.com").id, log.get("userId").getAsInt());

        // On this screen the second button closes the lock: afterwards the icon turns to closed
        // and the simulated lock is no longer open.
        click(info.tvOpenGprs);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return iconOf(info) == R.drawable.ic_lock_closed;
            }
        });
        later(600);
        assertEquals(R.drawable.ic_lock_closed, iconOf(info));
        assertFalse(wired.open);
    }

    @Test
    public void permissionGivenOnRequestReachesTheLockAndTheReaderEndsWithTheScreen() throws Exception {
        aliceOwns(3, "Garage");
        LockService.Lock row = service.lock(3);
        SimulatedLock wired = SimulatedLock.put(row.mac, "Garage", BleConfig.key, row.lockPwd);
        wired.deviceId = row.deviceId;
        Application app = RuntimeEnvironment.getApplication();
        UsbDevice device = UsbLockShadow.plugIn(app, wired);
        ShadowUsbManager usb = shadowOf((UsbManager) app.getSystemService(Context.USB_SERVICE));
        // Revoking first makes the screen start without access, so access can only arrive through
        // the broadcast below.
        usb.revokePermission(device, app.getPackageName());
        HomeActivity home = home();
        clickRow(home.ryView, rows(home.ryView, R.id.tv_device_name).indexOf("Garage"));
        // The controller is kept so the test can run pause, stop and destroy itself later.
        ActivityController<LockInfoActivity> screen = Robolectric.buildActivity(LockInfoActivity.class, started(home)).setup();
        final LockInfoActivity info = screen.get();
        // The shadow records the grant, and the broadcast then tells the screen, with the granted
        // extra set to true.
        usb.addOrUpdateUsbDevice(device, true); // the user allows it
        app.sendBroadcast(new Intent("com.android.example.USB_PERMISSION").putExtra(UsbManager.EXTRA_DEVICE, device)
                .putExtra(UsbManager.EXTRA_PERMISSION_GRANTED, true));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ReflectionHelpers.getField(info, "deviceInfoReady");
            }
        });

        // Destroying the screen should end its reader threads.
        screen.pause().stop().destroy();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // this$0 is the inner thread's reference to its enclosing activity, so threads of
            // other LockInfoActivity instances are skipped.
            if (thread instanceof LockInfoActivity.UsbReadThread && ReflectionHelpers.getField(thread, "this$0") == info) {
                // Each matching thread gets up to 5000 ms to end; if it is still alive after that,
                // the assertion fails.
                thread.join(5000);
                assertFalse(thread.isAlive());
            }
        }
    }

    @Test
    public void otherDeviceIsRefused() throws Exception {
        LockInfoActivity info = plugInAndOpenScreen("00112233445566778899AABB");
        click(info.tvOpenBle);
        // With the wrong id, the tap ends in the no_device_access dialog and the lock stays
        // closed.
        assertEquals(info.getString(R.string.no_device_access), dialogText());
        assertFalse(SimulatedLock.get(service.lock(3).mac).open);
    }
}
