// Stands in for the outside library com.fitsleep.sunshinelibrary, which no registry serves:
// AES-128/ECB/NoPadding on 16-byte lock frames.
package com.fitsleep.sunshinelibrary.utils;

import java.security.GeneralSecurityException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtils {

    /** Hex-decodes the plain text (a multiple of 16 bytes) and encrypts it with the 16-byte key. */
    public static byte[] encrypt(String hexPlain, byte[] key) {
        try {
            return cipher(Cipher.ENCRYPT_MODE, key).doFinal(HexUtils.hexStringToBytes(hexPlain));
        } catch (GeneralSecurityException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** Decrypts the whole 16-byte blocks of the input; never null, empty when nothing decrypts. */
    public static byte[] decrypt(byte[] data, byte[] key) {
        int length = data.length - data.length % 16;
        if (length == 0) {
            return new byte[0];
        }
        try {
            return cipher(Cipher.DECRYPT_MODE, key).doFinal(Arrays.copyOf(data, length));
        } catch (GeneralSecurityException e) {
            return new byte[0];
        }
    }

    private static Cipher cipher(int mode, byte[] key) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
        cipher.init(mode, new SecretKeySpec(key, "AES"));
        return cipher;
    }
}
