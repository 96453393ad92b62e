// Stand-in for the BLE lock library's connection callback (com.coolu.blelibrary.callback.BleCallback).
// BleManager calls it on the main thread.
package com.coolu.blelibrary.callback;

public interface BleCallback {

    void onSuccess(String mac, String device);

    void onConnectFailed(int code);

    /** code is a BluetoothProfile state (STATE_CONNECTED, STATE_DISCONNECTED). */
    void onStateChanged(int code);

    /** The link dropped without the app asking; disconnect() reports nothing. */
    void onDisconnected(int code);
}
