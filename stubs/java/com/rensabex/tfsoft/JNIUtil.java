// Stand-in for the JNI transport to the secure element on the TF card (hardware): a software card
// that takes CommandBuilder's frames (CLA, INS, P1, P2, P3, then the payload) and answers data then
// SW1 SW2. It computes the hash command (7F 2B 00 00 00: SHA-256 of the payload); any other
// instruction answers 6D00, not supported by this stand-in.
package com.rensabex.tfsoft;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

public class JNIUtil {

    public static byte[] appSE(byte[] frame) {
        if (frame.length < 5) {
            return new byte[]{0x67, 0x00};
        }
        if (frame[0] != 0x7E && frame[0] != 0x7F) {
            return new byte[]{0x6E, 0x00};
        }
        if (frame[0] != 0x7F || frame[1] != 0x2B) {
            return new byte[]{0x6D, 0x00};
        }
        if (frame[2] != 0 || frame[3] != 0 || frame[4] != 0) {
            return new byte[]{0x6A, (byte) 0x86};
        }
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(Arrays.copyOfRange(frame, 5, frame.length));
            byte[] answer = Arrays.copyOf(hash, hash.length + 2);
            answer[hash.length] = (byte) 0x90;
            return answer;
        } catch (NoSuchAlgorithmException e) {
            return new byte[]{0x6F, 0x00};
        }
    }
}
