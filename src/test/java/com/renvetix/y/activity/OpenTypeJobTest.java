/*
 * These tests cover a check on the phone that must pass before the lock opens: fingerprint or a
 * PIN. Each test first chooses the check type on the lock's settings screen. It hands that
 * screen's result back to the lock screen, then taps open and shows that the lock stays shut until
 * the check passes. The fingerprint sensor is driven through Robolectric's
 * ShadowFingerprintManager, and the PIN is typed on PasswordNumberActivity's digit keys.
 */
package com.renvetix.y.activity;

import android.Manifest;
import android.hardware.fingerprint.FingerprintManager;

import com.coolu.blelibrary.sim.SimulatedLock;
import com.renvetix.via.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Opening after a check on the phone: its fingerprint, or the lock's PIN. */
public class OpenTypeJobTest extends OwnedLockSupport {

    /**
     * Set by each test before opensAndLogs reads it.
     */
    private SimulatedLock lock;

    /**
     * Waits until the lock is open and exactly one log exists. It then runs the main looper clock
     * 600 ms on, so that any delayed icon change has run before the icon is checked.
     */
    private void opensAndLogs(LockInfoActivity info) throws Exception {
        await(new Callable<Boolean>() {
            public Boolean call() {
                return lock.open && service.lockLogs().size() == 1;
            }
        });
        later(600);
        assertEquals(R.drawable.ic_lock_open, iconOf(info));
    }

    @Test
    public void phoneFingerprintThenOpens() throws Exception {
        lock = inRange(1);
        aliceOwns(1, null);
        grant(Manifest.permission.ACCESS_COARSE_LOCATION);
        grant(Manifest.permission.USE_FINGERPRINT);
        // The shadow reports sensor hardware and one enrolled fingerprint, which is what lets the
        // fingerprint type be chosen.
        ShadowFingerprintManager finger = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(FingerprintManager.class));
        finger.setIsHardwareDetected(true);
        finger.setDefaultFingerprints(1);
        LockInfoActivity info = openFromHome("Front door");
        LockSettingActivity settings = settingsOf(info);
        click(settings.rlTypeZhiwen);
        // Choosing the type needs one successful read; the clock then runs 1000 ms before the
        // settings screen is left.
        finger.authenticationSucceeds();
        later(1000);
        click(settings.tvUser);
        back(info, settings);

        click(info.tvOpenLock);
        // The tap alone must not open the lock; a second fingerprint success is what lets it open.
        assertFalse(lock.open);
        finger.authenticationSucceeds();
        opensAndLogs(info);
    }

    @Test
    public void leavingSettingsDuringAFingerprintSwitchStopsTheSensor() throws Exception {
        lock = inRange(1);
        aliceOwns(1, null);
        grant(Manifest.permission.USE_FINGERPRINT);
        ShadowFingerprintManager finger = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(FingerprintManager.class));
        finger.setIsHardwareDetected(true);
        finger.setDefaultFingerprints(1);
        LockInfoActivity info = openFromHome("Front door");
        click(info.tvMore);
        tap(info, R.string.setting);
        ActivityController<LockSettingActivity> settings = Robolectric.buildActivity(LockSettingActivity.class,
                shadowOf(info).getNextStartedActivity()).setup();
        click(settings.get().rlTypeZhiwen);
        // The shadow throws IllegalStateException when no authentication is pending, so catching
        // it shows that closing the screen cancelled its request.
        settings.pause().stop().destroy();
        try {
            finger.authenticationSucceeds();
            fail("the sensor still listens for the closed screen");
        } catch (IllegalStateException expected) {
        }
    }

    /**
     * Each digit picks its key by c - '0'; for "1234", '1' gives index 1, R.id.tv_one, and so on.
     * A non-digit character would fall outside the array.
     */
    private static void type(PasswordNumberActivity pin, String digits) {
        int[] keys = {R.id.tv_zero, R.id.tv_one, R.id.tv_two, R.id.tv_three, R.id.tv_four,
                R.id.tv_five, R.id.tv_six, R.id.tv_seven, R.id.tv_eight, R.id.tv_nine};
        for (char c : digits.toCharArray()) {
            click(pin.findViewById(keys[c - '0']));
        }
    }

    @Test
    public void pinSetTwiceThenChecked() throws Exception {
        lock = inRange(1);
        aliceOwns(1, null);
        grant(Manifest.permission.ACCESS_COARSE_LOCATION);
        LockInfoActivity info = openFromHome("Front door");
        LockSettingActivity settings = settingsOf(info);
        click(settings.rlTypePwd);
        PasswordNumberActivity pin = next(settings, PasswordNumberActivity.class);
        // The PIN is entered twice, once to set it and once to confirm it.
        type(pin, "1234");
        type(pin, "1234");
        back(settings, pin);
        click(settings.tvUser);
        back(info, settings);

        click(info.tvOpenLock);
        pin = next(info, PasswordNumberActivity.class);
        // A wrong PIN leaves the pad open; after cancelling, the lock screen shows the failure
        // toast, and even 3000 ms later the lock is still shut.
        type(pin, "4321");
        assertFalse(pin.isFinishing());
        click(pin.findViewById(R.id.tv_cancel));
        back(info, pin);
        assertToast(R.string.pwd_verifiation_failed);
        later(3000);
        assertFalse(lock.open);

        click(info.tvOpenLock);
        pin = next(info, PasswordNumberActivity.class);
        // The right PIN closes the pad by itself, and its result opens the lock.
        type(pin, "1234");
        back(info, pin);
        opensAndLogs(info);
    }
}
