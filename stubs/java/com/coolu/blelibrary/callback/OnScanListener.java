// Stand-in for the BLE lock library's scan callback (com.coolu.blelibrary.callback.OnScanListener).
// BleManager calls it on the main thread, once per lock in range and scan.
package com.coolu.blelibrary.callback;

import android.bluetooth.BluetoothDevice;

public interface OnScanListener {

    void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord);
}
