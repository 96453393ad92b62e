/*
 * Drives the lock settings screen from end to end against the lock service and a simulated lock:
 * renaming, changing the open password, and setting the keypad password. Each password test gets
 * its lock through openedOverBle, and the lock field holds the SimulatedLock afterwards, so
 * assertions can compare what the lock holds with what the service stored. The open-password cases
 * are a clean change, a lock that refuses the old password, a service that refuses the upload, and
 * a connection lost before the service answers.
 */
package com.renvetix.y.activity;

import android.widget.EditText;

import com.coolu.blelibrary.sim.SimulatedLock;
import com.renvetix.server.LockService;
import com.renvetix.via.R;
import com.renvetix.y.app.App;

import org.junit.Test;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A lock's settings: its name, the open password (server and lock), the keypad password. */
public class LockSettingJobTest extends OwnedLockSupport {

    /**
     * A one-element holder that openedOverBle fills in; tests then read lock[0] for the passwords
     * the simulated lock holds.
     */
    private final SimulatedLock[] lock = new SimulatedLock[1];

    @Test
    public void renameRefusesEmptyAndLongNames() throws Exception {
        aliceOwns(1, null);
        LockSettingActivity settings = settingsOf(openFromHome("Front door"));
        // Each name is checked against the toast at the same index: a blank name is refused,
        // "Kitchen door" (12 characters) is refused as too long, and only "Kitchen" is saved.
        String[] names = {" ", "Kitchen door", "Kitchen"};
        int[] toasts = {R.string.lock_name_not_empty, R.string.lock_name_long_10, R.string.successfully_modified};
        for (int i = 0; i < names.length; i++) {
            click(settings.tvChangeName);
            ((EditText) settings.findViewById(R.id.etName1)).setText(names[i]);
            tap(settings, R.string.confirm);
            waitForToast(toasts[i]);
        }
        assertEquals("Kitchen", settings.tvDeviceName.getText().toString());
        // Every member row on the service must carry the new name, not only the one the screen
        // shows.
        for (LockService.Member m : service.members()) {
            assertEquals("Kitchen", m.name);
        }
    }

    private static ChangePasswordActivity changePassword(LockSettingActivity settings, String old, String now) {
        click(settings.tvChangePwd);
        ChangePasswordActivity change = next(settings, ChangePasswordActivity.class);
        change.etOldUpdatePassword.setText(old);
        change.etNewOpenPassword1.setText(now);
        change.etNewOpenPassword2.setText(now);
        // performClick rather than click leaves the main looper idle, so the service's answer is
        // not handled yet; the caller decides when it lands, which lets one test drop the
        // connection first.
        change.btCommit.performClick(); // the server's answer waits for the main looper
        return change;
    }

    @Test
    public void openPasswordChangesOnServerAndLock() throws Exception {
        LockSettingActivity settings = settingsOf(openedOverBle(1, "Front door", lock));
        final ChangePasswordActivity change = changePassword(settings, "000000", "123456");
        await(new Callable<Boolean>() {
            public Boolean call() {
                return change.isFinishing();
            }
        });
        assertToast(R.string.successfully_modified);
        // The lock and the service both hold the new password, and the activity's result hands it
        // back under "password".
        assertEquals("123456", lock[0].password);
        assertEquals("123456", service.lock(1).lockPwd);
        assertEquals("123456", shadowOf(change).getResultIntent().getStringExtra("password"));
    }

    @Test
    public void lockRefusalGivesTheServerTheOldPassword() throws Exception {
        LockSettingActivity settings = settingsOf(openedOverBle(1, "Front door", lock));
        // The lock's password no longer matches the "000000" typed as the old one, so the lock
        // refuses and the service must keep its old value.
        lock[0].password = "654321"; // changed at the lock meanwhile
        changePassword(settings, "000000", "123456");
        await(dialogShows(R.string.pwd_modification_failed_please_again));
        assertEquals("000000", service.lock(1).lockPwd);
        assertEquals("654321", lock[0].password);
    }

    @Test
    public void aRefusedUploadLetsTheScreenClose() throws Exception {
        LockSettingActivity settings = settingsOf(openedOverBle(1, "Front door", lock));
        // Unbinding the lock as its owner first makes the service refuse the upload and show the
        // no-access toast; the screen must still close on back.
        call("alice@example.com", "unbindLock", "{\"lockId\":1}");
        ChangePasswordActivity change = changePassword(settings, "000000", "123456");
        await(toast(R.string.no_device_access));
        change.onBackPressed();
        assertTrue(change.isFinishing());
    }

    @Test
    public void aLockLostBeforeTheServerAnswersGetsTheOldPasswordBack() throws Exception {
        LockSettingActivity settings = settingsOf(openedOverBle(1, "Front door", lock));
        ChangePasswordActivity change = changePassword(settings, "000000", "123456");
        // Disconnecting before the looper runs means the lock link is gone when the service's
        // answer is handled; both sides must end on "000000".
        App.getInstance().getBleManager().disconnect();
        await(dialogShows(R.string.pwd_modification_failed_please_again));
        assertEquals("000000", service.lock(1).lockPwd);
        assertEquals("000000", lock[0].password);
        change.onBackPressed();
        assertTrue(change.isFinishing());
    }

    @Test
    public void keypadPasswordGoesToTheLock() throws Exception {
        LockSettingActivity settings = settingsOf(openedOverBle(4, "Shed", lock));
        click(settings.tvChangeKeyPwd);
        final ChangeKeyPasswordActivity keypad = next(settings, ChangeKeyPasswordActivity.class);
        // The keys are tapped in the order 1, 3, 2, 4, and the lock must store exactly that
        // sequence as "1324".
        for (int key : new int[]{R.id.btn_set_password_1, R.id.btn_set_password_3, R.id.btn_set_password_2, R.id.btn_set_password_4}) {
            click(keypad.findViewById(key));
        }
        click(keypad.btCommit);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return keypad.isFinishing();
            }
        });
        assertEquals("1324", lock[0].keypadPassword);
        assertToast(R.string.successfully_modified);
    }
}
