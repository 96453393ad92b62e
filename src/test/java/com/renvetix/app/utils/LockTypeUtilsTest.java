package com.renvetix.app.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class LockTypeUtilsTest {

    /** The features a barcode names, as letters: N USB, J fingerprint, B Bluetooth, G keypad, F NFC, T password, V GPRS. */
    private static String features(String barcode) {
        return (LockTypeUtils.isTypeN(barcode) ? "N" : "") + (LockTypeUtils.isTypeJ(barcode) ? "J" : "")
                + (LockTypeUtils.isTypeBOrJ(barcode) ? "B" : "") + (LockTypeUtils.isTypeG(barcode) ? "G" : "")
                + (LockTypeUtils.isTypeF(barcode) ? "F" : "") + (LockTypeUtils.isTypeT(barcode) ? "T" : "")
                + (LockTypeUtils.isValidLockCode(barcode) ? "V" : "");
    }

    @Test
    public void eachBarcodeTypeIsToldApart() {
        // Each test barcode is 12 characters, and its first character picks the type.
        assertEquals("B", features("B00000000001"));
        // isTypeBOrJ also accepts J, so a J barcode reads as both J and B.
        assertEquals("JB", features("J00000000002"));
        assertEquals("G", features("G00000000003"));
        assertEquals("F", features("F00000000004"));
        assertEquals("T", features("T00000000005"));
        assertEquals("N", features("N00000000006"));
        // Only the all-digit barcode is a valid lock code; none of the lettered ones are.
        assertEquals("V", features("000000000007"));
        // No barcode (an extra that was not passed) and a short number name nothing.
        assertEquals("", features(null));
        assertEquals("", features("0007"));
    }
}
