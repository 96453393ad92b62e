/*
 * Forwards USB broadcasts to a Handler after logging every extra. A device detach sends message 4,
 * the same code that BlueToothReceiver sends on a disconnect. A broadcast carrying
 * UsbState.usbPermissionAction sends 3 when permission is denied and 2 when it is granted.
 */
package com.cylalix.usb.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

public class USBReceiver extends BroadcastReceiver {
	private Handler handler;

	public USBReceiver(Handler handler) {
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
			Log.d("USBReceiver", "广播接收" + i + ", "
			+ extras.get(keyName) + "===" + keyName);
		}
		if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action)) {
			handler.obtainMessage(4).sendToTarget();
		}
		// This check is separate from the detach check, but an intent has only one action, so at
		// most one message is sent. A missing EXTRA_PERMISSION_GRANTED defaults to false and is
		// treated as denied.
		if (UsbState.usbPermissionAction.equals(action)) {
			boolean permission = intent.getBooleanExtra(
					UsbManager.EXTRA_PERMISSION_GRANTED, false);
			if (!permission) {
				handler.obtainMessage(3).sendToTarget();
			} else {
				handler.obtainMessage(2).sendToTarget();
			}
		}
	}

}
