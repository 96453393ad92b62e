/*
 * Turns Bluetooth system broadcasts into Handler messages and updates the static flags in
 * BluetoothState and DeviceListState. A found device is sent as message 1. ACL connect and
 * disconnect events count only when their address equals BluetoothState.currentBtAddress, which
 * must be set elsewhere beforehand. A disconnect of that device, or the adapter turning off,
 * clears the connection state and calls CommController.disconnect.
 */
package com.cylalix.bluetooth.manage.util;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.cylalix.bluetooth.CommController;

public class BlueToothReceiver extends BroadcastReceiver {

	private Handler handler;

	public BlueToothReceiver(Handler handler) {
		this.handler = handler;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();

		Bundle extras = intent.getExtras();
		Object[] lstName = extras.keySet().toArray();
		// show all
		for (int i = 0; i < lstName.length; i++) {
			String keyName = lstName[i].toString();
			// Each extra key becomes the log tag, with its value as the log message.
			Log.d(keyName, String.valueOf(extras.get(keyName)));
		}
		
		String fromDevice = null;
		
		if (BluetoothDevice.ACTION_FOUND.equals(action)) {
			// 搜索到的远程蓝牙设备
			BluetoothDevice device = intent
					.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
			// The message carries the device as its obj; unlike the ACL branches, this branch does
			// not check it for null.
			handler.obtainMessage(1, device).sendToTarget();
		} else if (BluetoothDevice.ACTION_ACL_CONNECTED.equals(action)) {
			BluetoothDevice device = intent
					.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
			if (device == null) {
				return;
			}
			String btAddress = device.getAddress();
			// The name is used only in the log output.
			fromDevice = device.getName();

			System.out.println("connect:btName = " + fromDevice + "  btAddress = "
					+ btAddress);
			
			// When no address is tracked (null), every connect broadcast goes to the log-only
			// branch.
			if (BluetoothState.currentBtAddress != null && BluetoothState.currentBtAddress.equals(btAddress)) {
				DeviceListState.deviceConnected = true;
			} else {
				System.out.println("receive connected broadcast from other device");
				System.out.println("currentBtAddress = " + BluetoothState.currentBtAddress + " btAddress = " + btAddress);
			}
		} else if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)) {
			BluetoothDevice device = intent
					.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
			if (device == null) {
				return;
			}
			String btAddress = device.getAddress();
			fromDevice = device.getName();

			System.out.println("disconnect:btName = " + fromDevice + "  btAddress = "
					+ btAddress);

			if (BluetoothState.currentBtAddress != null && BluetoothState.currentBtAddress.equals(btAddress)) {
				DeviceListState.deviceConnected = false;
				handler.obtainMessage(4).sendToTarget();
				// The address is cleared before disconnecting, so a repeated disconnect broadcast
				// for the same device falls to the else branch and does not disconnect again.
				BluetoothState.currentBtAddress = null;
				CommController.disconnect();
			} else {
				System.out.println("receive disconnected broadcast from other device");
				System.out.println("currentBtAddress = " + BluetoothState.currentBtAddress + " btAddress = " + btAddress);
			}
		}
		else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            int state;
            // The state is read from the default adapter, not from the intent. Only STATE_OFF acts
            // here, and unlike the ACL disconnect branch it sends no Handler message.
            state = adapter.getState();
            if (state ==    BluetoothAdapter.STATE_OFF) {
                DeviceListState.deviceConnected = false;
                BluetoothState.connected = false;
                BluetoothState.currentBtAddress = null;
				CommController.disconnect();
            }
        }
	}

}
