/*
 * Static Bluetooth state shared across the app, which BlueToothReceiver reads and writes. The
 * adapter is looked up once, when the class loads, and BluetoothAdapter.getDefaultAdapter returns
 * null on hardware without Bluetooth.
 */
package com.cylalix.bluetooth.manage.util;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import java.util.LinkedHashMap;
import java.util.Map;

public class BluetoothState {
	
	/**
	 * 是否已连接
	 */
	public static boolean connected;
	
	/**
	 * 当前连接的蓝牙地址
	 */
	public static String currentBtAddress;
	
	/**
	 * 蓝牙适配器
	 */
	public static BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
	
	/**
	 * 搜索状态
	 */
	private static int scanState;
	
	/**
	 * 连接状态
	 */
	private static int connectState = 1;
	
	/**
	 * Like connectState, this starts at 1; the meaning of the values is not defined in this class.
	 */
	private static int pairState = 1;
	
	/**
	 * 自动连接状态
	 */
	private static boolean autoConnect;
	
	/**
	 * 搜索到的设备列表
	 */
	private static Map<String, BluetoothDevice> deviceMap = new LinkedHashMap<String, BluetoothDevice>();
	
	/**
	 * 最后一次连接的设备名
	 */
	private static String lastDeviceName;
}
