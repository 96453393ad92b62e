package com.renvetix.y.bean;

import android.bluetooth.BluetoothDevice;

/**
 * A lock found by the Bluetooth scan, with its signal strength.
 */
public class DeviceBean {
    private BluetoothDevice device;
    /**
     * Signal strength in dBm at the moment the scan saw the device; it is never refreshed here.
     */
    private int rssi;

    public DeviceBean(BluetoothDevice device, int rssi) {
        this.device = device;
        this.rssi = rssi;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public int getRssi() {
        return rssi;
    }
}
