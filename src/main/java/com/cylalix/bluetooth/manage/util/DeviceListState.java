/*
 * Static state shared with BlueToothReceiver, which sets deviceConnected on ACL events and clears
 * it when the adapter turns off.
 */
package com.cylalix.bluetooth.manage.util;

import android.widget.ArrayAdapter;

public class DeviceListState {

	/**
	 * 存放蓝牙地址列表的adapter
	 */
	public static ArrayAdapter<Object> deviceListAdapter;
	
	/**
	 * 是否连接上设备
	 */
	public static boolean deviceConnected;
}
