// Stand-in for the BLE lock library's shared settings (com.coolu.blelibrary.config.BleConfig): the AES keys,
// the password buffers the lock commands read, and the filter for the library's result broadcasts.
package com.coolu.blelibrary.config;

import android.content.IntentFilter;

public class BleConfig {

    /** Result broadcasts; the String extra "data" holds the reply frame as hex ("" = the lock refused). */
    public static final String RESET_FINGERPRINT = "com.sunshine.blelibrary.config.RESET_FINGERPRINT";
    public static final String QUERY_FINGERPRINT = "com.sunshine.blelibrary.config.QUERY_FINGERPRINT";
    public static final String DELETE_FINGERPRINT = "com.sunshine.blelibrary.config.DELETE_FINGERPRINT";
    public static final String REGISTER_FINGERPRINT = "com.sunshine.blelibrary.config.REGISTER_FINGERPRINT";
    public static final String RESULT_FINGERPRINT = "com.sunshine.blelibrary.config.RESULT_FINGERPRINT";
    public static final String WRITE_NUMBER = "com.sunshine.blelibrary.config.WRITE_NUMBER";
    /** "data" = the number of cards stored in the lock, in decimal. */
    public static final String CARD_NUMBER = "com.sunshine.blelibrary.config.CARD_NUMBER";
    /** "data" = the id (hex) of a card held to the lock. */
    public static final String CARD = "com.sunshine.blelibrary.config.CARD";

    /** Key of locks of type 0 without a key of their own. */
    public static final byte[] defaultKey = {
            0x21, 0x57, 0x3C, 0x0E, 0x6A, 0x11, 0x48, 0x2D, 0x70, 0x05, 0x3B, 0x66, 0x1F, 0x42, 0x09, 0x54};
    /** Key of the other lock types without a key of their own. */
    public static final byte[] secondaryKey = {
            0x4E, 0x13, 0x62, 0x27, 0x08, 0x5D, 0x31, 0x7A, 0x16, 0x69, 0x03, 0x4C, 0x38, 0x25, 0x5F, 0x12};
    /** Key of the USB-wired lock: the default key's bytes. */
    public static final byte[] key = defaultKey.clone();
    /** Key of the lock the app talks to over Bluetooth; the app sets it before it connects. */
    public static byte[] currentKey = defaultKey.clone();

    /** Open password (ASCII, zero padded). The app writes it under both names. */
    public static final byte[] password = new byte[6];
    public static final byte[] currentPassword = password;
    /** New open password for sendChangePasswordCommand(). */
    public static final byte[] newPassword = new byte[6];

    public static IntentFilter getIntentFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(RESET_FINGERPRINT);
        filter.addAction(QUERY_FINGERPRINT);
        filter.addAction(DELETE_FINGERPRINT);
        filter.addAction(REGISTER_FINGERPRINT);
        filter.addAction(RESULT_FINGERPRINT);
        filter.addAction(WRITE_NUMBER);
        filter.addAction(CARD_NUMBER);
        filter.addAction(CARD);
        return filter;
    }
}
