// Stand-in for the BLE lock library's manager (com.coolu.blelibrary.manager.BleManager). In place of the radio
// it talks to the simulated locks in range (com.coolu.blelibrary.sim.SimulatedLock): frames encrypted with
// BleConfig.currentKey go to the connected lock, its replies come back on the main thread as
// BleSessionCallback.onCommandResult codes or as com.sunshine.blelibrary.config.* broadcasts.
package com.coolu.blelibrary.manager;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.coolu.blelibrary.callback.BleCallback;
import com.coolu.blelibrary.callback.BleSessionCallback;
import com.coolu.blelibrary.callback.OnScanListener;
import com.coolu.blelibrary.config.BleConfig;
import com.coolu.blelibrary.data.BleDataCache;
import com.coolu.blelibrary.mode.CmdHandshake;
import com.coolu.blelibrary.mode.CmdOpenLock;
import com.coolu.blelibrary.mode.CmdQueryInfo;
import com.coolu.blelibrary.sim.SimulatedLock;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Arrays;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class BleManager {

    /** onConnectFailed: no lock with that address in range (or Bluetooth off). */
    public static final int ERROR_NOT_FOUND = 1;
    /** onDisconnected: the lock refused a frame (wrong key or token) and dropped the link. */
    public static final int ERROR_REFUSED = 2;

    private static final long CONNECT_DELAY = 300;
    private static final long REPLY_DELAY = 100;
    /** Between the frames of one answer (the presses of a fingerprint enrolment). */
    private static final long FRAME_INTERVAL = 1000;

    private static BleManager instance;

    private Context context;
    private Handler handler = new Handler(Looper.getMainLooper());
    private BleSessionCallback commandListener;
    private BleCallback callback;
    private SimulatedLock lock;
    /** Bumped whenever the link changes; posts of an older session are dropped. */
    private int session;
    private int scan;
    private final byte[] token = new byte[4];
    private byte[] tokenFrame;
    private String firmwareVersion = "";
    private boolean enrolling;

    public static synchronized BleManager getInstance() {
        if (instance == null) {
            instance = new BleManager();
        }
        return instance;
    }

    /** Called by the Application in onCreate: the Context sends the broadcasts. */
    public void init(Context context) {
        this.context = context.getApplicationContext();
        handler = new Handler(Looper.getMainLooper());
        closeLink();
        scan++;
    }

    public boolean isBleSupported() {
        return BluetoothAdapter.getDefaultAdapter() != null;
    }

    public boolean isBluetoothEnabled() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    public void enableBluetooth() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null) {
            adapter.enable();
        }
    }

    public boolean isConnected() {
        return lock != null;
    }

    /** Reports each lock in range once; nothing after stopScan() or while Bluetooth is off. */
    public void startScan(final OnScanListener listener) {
        final int id = ++scan;
        if (!isBluetoothEnabled()) {
            return;
        }
        for (final SimulatedLock found : SimulatedLock.all()) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (id == scan) {
                        byte[] name = found.name.getBytes(StandardCharsets.UTF_8);
                        byte[] record = new byte[name.length + 2];
                        record[0] = (byte) (name.length + 1);
                        record[1] = 0x09; // complete local name
                        System.arraycopy(name, 0, record, 2, name.length);
                        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(found.mac);
                        listener.onLeScan(device, found.rssi, record);
                    }
                }
            }, REPLY_DELAY);
        }
    }

    public void stopScan() {
        scan++;
    }

    /** Links to the lock in range with the device's address, then asks it for a session token. */
    public void connect(final BluetoothDevice device, final BleCallback callback) {
        closeLink();
        this.callback = callback;
        final int id = session;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (id != session) {
                    return;
                }
                final SimulatedLock target = isBluetoothEnabled() ? SimulatedLock.get(device.getAddress()) : null;
                if (target == null) {
                    callback.onConnectFailed(ERROR_NOT_FOUND);
                    return;
                }
                lock = target;
                target.setLink(new SimulatedLock.Link() {
                    @Override
                    public void push(byte[] frame) {
                        deliver(id, aes(Cipher.DECRYPT_MODE, frame), REPLY_DELAY);
                    }
                });
                callback.onStateChanged(BluetoothProfile.STATE_CONNECTED);
                callback.onSuccess(target.mac, target.name);
                send(new CmdQueryInfo().build());
            }
        }, CONNECT_DELAY);
    }

    /** Drops the link without calling back. */
    public void disconnect() {
        closeLink();
    }

    public void setCommandListener(BleSessionCallback listener) {
        commandListener = listener;
    }

    public void sendOpenLock() {
        send(new CmdOpenLock().build());
    }

    public void readBattery() {
        send(buildFrame(0x0201, null));
    }

    /** Takes the token of the last 06 02 reply and goes on with the handshake. */
    public void handleToken() {
        if (tokenFrame == null) {
            return;
        }
        setInitData(Arrays.copyOfRange(tokenFrame, 3, 7));
        tokenFrame = null;
        send(new CmdHandshake().build());
    }

    /** From the handshake reply of the connected lock; "" before it. */
    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    /** The session token (4 bytes) the commands carry. */
    public void setInitData(byte[] data) {
        System.arraycopy(data, 0, token, 0, 4);
    }

    /** The lock reports every step of the enrolment itself; a second call during one is ignored. */
    public void registerFingerprint() {
        if (enrolling || lock == null) {
            return;
        }
        enrolling = true;
        send(buildFrame(0x0E01, null));
    }

    public void queryFingerprint() {
        send(buildFrame(0x0F01, null));
    }

    public void resetFingerprint() {
        send(buildFrame(0x1101, null));
    }

    public void deleteFingerprint(byte slot) {
        send(buildFrame(0x1001, new byte[]{slot}));
    }

    public void readCardNumber() {
        send(buildFrame(0x0A01, null));
    }

    /** Stores the card last held to the lock (BleDataCache) in the lock. */
    public void writeCard() {
        BleDataCache cache = BleDataCache.getInstance();
        String id = cache.getFlag() == (byte) 0xFF ? "" : cache.getData();
        byte[] data = new byte[id.length() / 2];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) Integer.parseInt(id.substring(2 * i, 2 * i + 2), 16);
        }
        send(buildFrame(0x0C01, data));
    }

    /** Sets the keypad password (ASCII digits). */
    public void write(byte[] data) {
        send(buildFrame(0xE401, data));
    }

    /** Old password from BleConfig.currentPassword, new one from BleConfig.newPassword, in two frames. */
    public void sendChangePasswordCommand() {
        send(buildFrame(0x0503, BleConfig.currentPassword));
        send(buildFrame(0x0504, BleConfig.newPassword));
    }

    /** A plain request frame: command, payload length, payload (up to 9 bytes), the session token at 12..15. */
    public byte[] buildFrame(int command, byte[] payload) {
        byte[] frame = new byte[16];
        frame[0] = (byte) (command >> 8);
        frame[1] = (byte) command;
        int length = payload == null ? 0 : Math.min(payload.length, 9);
        frame[2] = (byte) length;
        if (length > 0) {
            System.arraycopy(payload, 0, frame, 3, length);
        }
        System.arraycopy(token, 0, frame, 12, 4);
        return frame;
    }

    private void send(byte[] plain) {
        if (lock == null) {
            return;
        }
        List<byte[]> replies = lock.answer(aes(Cipher.ENCRYPT_MODE, plain));
        if (replies == null) {
            final BleCallback lost = callback;
            closeLink();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    lost.onStateChanged(BluetoothProfile.STATE_DISCONNECTED);
                    lost.onDisconnected(ERROR_REFUSED);
                }
            });
            return;
        }
        for (int i = 0; i < replies.size(); i++) {
            deliver(session, aes(Cipher.DECRYPT_MODE, replies.get(i)), REPLY_DELAY + i * FRAME_INTERVAL);
        }
    }

    private void deliver(final int id, final byte[] frame, long delay) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (id == session) {
                    dispatch(frame);
                }
            }
        }, delay);
    }

    private void dispatch(byte[] f) {
        int code = ((f[0] & 0xFF) << 8) | (f[1] & 0xFF);
        int value = f[3] & 0xFF;
        boolean ok = value == 0;
        String hex = hex(f, 0, 16);
        switch (code) {
            case 0x0602: // session token: the app answers with handleToken()
                tokenFrame = f;
                result(code, true, value);
                break;
            case 0x0902:
                firmwareVersion = (value >> 4) + "." + (value & 0x0F);
                break;
            case 0x0202:
                result(code, true, value);
                break;
            case 0x0E02: // "xx xx 02 slot progress", or a refusal "xx xx 01 01"
                boolean step = f[2] == 2;
                if (!step || (f[4] & 0xFF) >= 100) {
                    enrolling = false;
                }
                broadcast(BleConfig.REGISTER_FINGERPRINT, step ? hex : "");
                break;
            case 0x0F02:
                broadcast(BleConfig.QUERY_FINGERPRINT, hex);
                break;
            case 0x1002:
                broadcast(BleConfig.DELETE_FINGERPRINT, ok ? hex : "");
                break;
            case 0x1102:
                broadcast(BleConfig.RESET_FINGERPRINT, ok ? hex : "");
                break;
            case 0x0A02:
                broadcast(BleConfig.CARD_NUMBER, String.valueOf(value));
                break;
            case 0x0C02:
                broadcast(BleConfig.WRITE_NUMBER, ok ? hex : "");
                break;
            case 0x0B02: // a card held to the lock
                String id = hex(f, 3, 3 + f[2]);
                BleDataCache.getInstance().setData(id);
                BleDataCache.getInstance().setFlag((byte) 0);
                broadcast(BleConfig.CARD, id);
                break;
            default: // 0502 open, 0505 password, 0508 / 050D closed, E402 keypad password
                result(code, ok, value);
        }
    }

    private void result(int code, boolean ok, int value) {
        if (commandListener != null) {
            commandListener.onCommandResult(code, ok, value);
        }
    }

    private void broadcast(String action, String data) {
        Intent intent = new Intent(action);
        intent.putExtra("data", data);
        context.sendBroadcast(intent);
    }

    private void closeLink() {
        session++;
        if (lock != null) {
            lock.setLink(null);
        }
        lock = null;
        tokenFrame = null;
        Arrays.fill(token, (byte) 0);
        firmwareVersion = "";
        enrolling = false;
    }

    private static String hex(byte[] data, int from, int to) {
        StringBuilder sb = new StringBuilder();
        for (int i = from; i < to; i++) {
            sb.append(String.format("%02X", data[i]));
        }
        return sb.toString();
    }

    private static byte[] aes(int mode, byte[] data) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
            cipher.init(mode, new SecretKeySpec(BleConfig.currentKey, "AES"));
            return cipher.doFinal(data);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
