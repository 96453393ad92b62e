/*
 * Static USB state: the permission action string that USBReceiver matches, a granted flag, and a
 * shared lock object.
 */
package com.cylalix.usb.util;

public class UsbState {

	public static String usbPermissionAction = "com.cylalix.USB.USB_PERMISSION";

	public static boolean usbPermissionGranted;
	
	public static Object lock = new Object();
}
