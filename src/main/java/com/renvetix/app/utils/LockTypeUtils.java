package com.renvetix.app.utils;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;

import com.renvetix.via.R;

/**
 * What a lock can do, read from its 12-character barcode. A lock with a radio of its own has a
 * type letter first: B Bluetooth, J Bluetooth with a fingerprint reader, G keypad (buttons),
 * F NFC card, T keypad password, N USB-wired. A barcode of digits only is a GPRS lock, which
 * the server can open (sendRemoteUnlock).
 */
public class LockTypeUtils {

    private static boolean hasType(String barcode, char type) {
        // A null or empty barcode fails every type test.
        return barcode != null && barcode.length() > 0 && barcode.charAt(0) == type;
    }

    public static boolean isTypeN(String barcode) {
        return hasType(barcode, 'N');
    }

    public static boolean isTypeJ(String barcode) {
        return hasType(barcode, 'J');
    }

    /**
     * A J lock is a Bluetooth lock with a fingerprint reader, so Bluetooth checks accept both
     * letters.
     */
    public static boolean isTypeBOrJ(String barcode) {
        return hasType(barcode, 'B') || hasType(barcode, 'J');
    }

    public static boolean isTypeG(String barcode) {
        return hasType(barcode, 'G');
    }

    public static boolean isTypeF(String barcode) {
        return hasType(barcode, 'F');
    }

    public static boolean isTypeT(String barcode) {
        return hasType(barcode, 'T');
    }

    /** A GPRS lock: twelve digits. */
    public static boolean isValidLockCode(String barcode) {
        // matches needs the whole string, so 11 digits or a trailing letter fail.
        return barcode != null && barcode.matches("[0-9]{12}");
    }

    /** The lock icon, open or closed. */
    public static int getLockTypeIcon(String barcode, boolean open) {
        // The barcode is not used; every type gets the same pair of icons.
        return open ? R.drawable.ic_lock_open : R.drawable.ic_lock_closed;
    }

    /** True when the phone has a fingerprint reader with at least one finger enrolled. */
    public static boolean checkFingerprintSupport(Context context) {
        // FingerprintManager exists from API 23 (M) on; older devices get false without touching
        // it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        FingerprintManager manager = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
        // The service can be null on devices without fingerprint support.
        return manager != null && manager.isHardwareDetected() && manager.hasEnrolledFingerprints();
    }

    /** Letters and digits only. */
    public static boolean isAlphanumeric(String text) {
        // An empty string is false; only ASCII letters and digits pass.
        return text != null && text.matches("[A-Za-z0-9]+");
    }
}
