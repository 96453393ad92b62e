// Stands in for the lock hardware behind the BLE lock library (and, through a USB shadow, for the USB-wired
// lock): a run or test puts a lock "in range" with put(); BleManager's scans then report it and connect()
// reaches it. The lock keeps its own state and answers each 16-byte AES-128/ECB frame from that state.
//
// Plain frames, 16 bytes. Request: [0-1] command, [2] payload length (0..9), [3..11] payload,
// [12..15] session token (zeros in 06 01). Reply: [0-1] command + 1, [2] length, [3..] data; a status
// reply is "xx xx 01 ST", ST 00 = done, 01 = refused. A frame the lock cannot read (wrong key) or with a
// wrong token is refused: answer() returns null and the lock drops the link.
package com.coolu.blelibrary.sim;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class SimulatedLock {

    /** Takes the (encrypted) frames the lock sends by itself: a card held to it, the bolt closing. */
    public interface Link {
        void push(byte[] frame);
    }

    /** Fingerprint slots 1..SLOTS. */
    public static final int SLOTS = 15;

    private static final Map<String, SimulatedLock> inRange = new LinkedHashMap<>();
    private static final SecureRandom random = new SecureRandom();

    public final String mac;
    public final String name;
    private final byte[] key;
    public String password;
    public String keypadPassword = "";
    public int battery = 80;
    /** Firmware version, one nibble each: 0x12 = "1.2". */
    public int firmware = 0x10;
    /** 12 bytes as 24 hex characters (uppercase), sent in the handshake reply. */
    public String deviceId;
    public int rssi = -60;
    public boolean open;
    /** fingerprints[n - 1]: slot n holds a fingerprint. */
    public final boolean[] fingerprints = new boolean[SLOTS];
    /** Ids (hex) of the cards the lock opens for. */
    public final List<String> cards = new ArrayList<>();
    private final byte[] token = new byte[4];
    private byte[] oldPassword;
    private Link link;

    private SimulatedLock(String mac, String name, byte[] key, String password) {
        this.mac = mac;
        this.name = name;
        this.key = key.clone();
        this.password = password;
        this.deviceId = mac.replace(":", "") + "000000000000";
    }

    /** Puts a lock in range (replacing one with the same MAC); the MAC is kept uppercase. */
    public static synchronized SimulatedLock put(String mac, String name, byte[] key, String password) {
        SimulatedLock lock = new SimulatedLock(mac.toUpperCase(Locale.US), name, key, password);
        inRange.put(lock.mac, lock);
        return lock;
    }

    /** The lock in range with this MAC (any case), or null. */
    public static synchronized SimulatedLock get(String mac) {
        return mac == null ? null : inRange.get(mac.toUpperCase(Locale.US));
    }

    public static synchronized List<SimulatedLock> all() {
        return new ArrayList<>(inRange.values());
    }

    /** Takes every lock out of range. */
    public static synchronized void clear() {
        inRange.clear();
    }

    public synchronized void setLink(Link link) {
        this.link = link;
    }

    /** A card held to the lock: the lock reports its id (hex, up to 9 bytes) over the link. */
    public synchronized void presentCard(String cardId) {
        push(reply(0x0B02, hexToBytes(cardId)));
    }

    /**
     * Takes one encrypted request frame and returns the encrypted reply frames (none for the first half of
     * a password change, several while a fingerprint is enrolled), or null when the lock refuses the frame.
     */
    public synchronized List<byte[]> answer(byte[] frame) {
        if (frame == null || frame.length != 16) {
            return null;
        }
        byte[] f = aes(Cipher.DECRYPT_MODE, frame);
        int command = ((f[0] & 0xFF) << 8) | (f[1] & 0xFF);
        int length = f[2];
        if (length < 0 || length > 9) {
            return null;
        }
        byte[] data = Arrays.copyOfRange(f, 3, 3 + length);
        List<byte[]> replies = new ArrayList<>();
        if (command == 0x0601) {
            do {
                random.nextBytes(token);
            } while (Arrays.equals(token, new byte[4]));
            replies.add(reply(0x0602, token));
            return encrypt(replies);
        }
        if (Arrays.equals(token, new byte[4]) || !Arrays.equals(token, Arrays.copyOfRange(f, 12, 16))) {
            return null;
        }
        boolean ok;
        switch (command) {
            case 0x0901: // handshake: firmware, then the device id
                byte[] info = new byte[13];
                info[0] = (byte) firmware;
                System.arraycopy(hexToBytes(deviceId), 0, info, 1, 12);
                replies.add(reply(0x0902, info));
                break;
            case 0x0201: // battery
                replies.add(reply(0x0202, new byte[]{(byte) battery}));
                break;
            case 0x0501: // open with the password
                ok = length > 0 && Arrays.equals(data, padded(password, length));
                open |= ok;
                replies.add(status(0x0502, ok));
                break;
            case 0x050C: // close
                open = false;
                replies.add(status(0x050D, true));
                break;
            case 0x0503: // password change, first frame: the old password
                oldPassword = data;
                break;
            case 0x0504: // password change, second frame: the new password
                ok = oldPassword != null && oldPassword.length > 0
                        && Arrays.equals(oldPassword, padded(password, oldPassword.length)) && text(data).length() > 0;
                if (ok) {
                    password = text(data);
                }
                oldPassword = null;
                replies.add(status(0x0505, ok));
                break;
            case 0xE401: // keypad password, ASCII digits
                ok = text(data).matches("[0-9]{4,6}");
                if (ok) {
                    keypadPassword = text(data);
                }
                replies.add(status(0xE402, ok));
                break;
            case 0x0E01: // enrol a fingerprint: progress 25..100 in the first free slot
                int slot = 1;
                while (slot <= SLOTS && fingerprints[slot - 1]) {
                    slot++;
                }
                if (slot > SLOTS) {
                    replies.add(status(0x0E02, false));
                    break;
                }
                for (int progress = 25; progress <= 100; progress += 25) {
                    replies.add(reply(0x0E02, new byte[]{(byte) slot, (byte) progress}));
                }
                fingerprints[slot - 1] = true;
                break;
            case 0x0F01: // number of fingerprints
                int count = 0;
                for (boolean enrolled : fingerprints) {
                    count += enrolled ? 1 : 0;
                }
                replies.add(reply(0x0F02, new byte[]{(byte) count}));
                break;
            case 0x1001: // delete the fingerprint in one slot
                int n = length == 1 ? data[0] : 0;
                ok = n >= 1 && n <= SLOTS && fingerprints[n - 1];
                if (ok) {
                    fingerprints[n - 1] = false;
                }
                replies.add(status(0x1002, ok));
                break;
            case 0x1101: // delete every fingerprint
                Arrays.fill(fingerprints, false);
                replies.add(status(0x1102, true));
                break;
            case 0x0A01: // number of cards
                replies.add(reply(0x0A02, new byte[]{(byte) cards.size()}));
                break;
            case 0x0C01: // store a card
                ok = length > 0;
                if (ok && !cards.contains(hex(data))) {
                    cards.add(hex(data));
                }
                replies.add(status(0x0C02, ok));
                break;
            default:
                return null;
        }
        return encrypt(replies);
    }

    private void push(byte[] plain) {
        if (link != null) {
            link.push(aes(Cipher.ENCRYPT_MODE, plain));
        }
    }

    private List<byte[]> encrypt(List<byte[]> frames) {
        for (int i = 0; i < frames.size(); i++) {
            frames.set(i, aes(Cipher.ENCRYPT_MODE, frames.get(i)));
        }
        return frames;
    }

    private static byte[] reply(int command, byte[] data) {
        byte[] f = new byte[16];
        f[0] = (byte) (command >> 8);
        f[1] = (byte) command;
        f[2] = (byte) data.length;
        System.arraycopy(data, 0, f, 3, data.length);
        return f;
    }

    private static byte[] status(int command, boolean ok) {
        return reply(command, new byte[]{(byte) (ok ? 0 : 1)});
    }

    /** A password as the app sends it: one byte per character, zero padded. */
    private static byte[] padded(String password, int length) {
        return Arrays.copyOf(password.getBytes(StandardCharsets.ISO_8859_1), length);
    }

    /** The characters up to the first zero byte. */
    private static String text(byte[] data) {
        int end = 0;
        while (end < data.length && data[end] != 0) {
            end++;
        }
        return new String(data, 0, end, StandardCharsets.ISO_8859_1);
    }

    private static String hex(byte[] data) {
        StringBuilder sb = new StringBuilder();
        for (byte b : data) {
            sb.append(String.format("%02X", b));
        }
        return sb.toString();
    }

    private static byte[] hexToBytes(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    private byte[] aes(int mode, byte[] data) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
            cipher.init(mode, new SecretKeySpec(key, "AES"));
            return cipher.doFinal(data);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
