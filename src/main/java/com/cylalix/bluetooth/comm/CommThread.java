/*
 * Wraps a Bluetooth socket in a Thread. Close is guarded by the connected flag, so repeated calls
 * return at once, and finalize calls close before the superclass finalizer runs. The byte-array
 * queues and the pending list are static, so every instance shares them rather than each
 * connection having its own.
 */
package com.cylalix.bluetooth.comm;

import android.bluetooth.BluetoothSocket;
import android.util.Log;

import java.io.IOException;
import java.util.LinkedList;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Thread that holds the Bluetooth socket; {@link #close()} releases it.
 */
public class CommThread extends Thread {
	/**
	 * the timeout
	 */
	public static long timeout = 3000;
	private static final String TAG = "CommThread";
	private static long pollInterval = 10;
	private BluetoothSocket socket;
	private boolean connected;

	
	private static LinkedList<byte[]> pendingData = new LinkedList<byte[]>();
	private static LinkedBlockingQueue<byte[]> sendQueue = new LinkedBlockingQueue<byte[]>();
	public static LinkedBlockingQueue<byte[]> receiveQueue = new LinkedBlockingQueue<byte[]>();
    
	public void close(){
		// Because connected is cleared before the socket is closed, a close that throws
		// IOException is not retried by later calls.
		if(connected == false) return;
		connected = false;
		if(socket == null){
			return;
		}
		try{
			if(socket!=null){
				socket.close();
				socket = null;
			}		
			Log.d(TAG, "bluetooth socket closed!");
		}catch(IOException e){
			e.printStackTrace();		
		}	
	}
	
	@Override
	protected void finalize() throws Throwable {
		try{
			this.close();
		}finally{
			super.finalize();
		}
		
	}	
	
	@Override
	public void run() {
	}	
}
