/*
 * Holds one static CommThread and a single-thread executor. Disconnect closes that thread's socket
 * when a CommThread is present and returns true only in that case; being synchronized, concurrent
 * callers run one after another.
 */
package com.cylalix.bluetooth;

import com.cylalix.bluetooth.comm.CommThread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CommController {
	private static ExecutorService executor = Executors.newFixedThreadPool(1);
	private static CommThread manager;
	
	public synchronized static boolean disconnect(){
		boolean isDisConnect = false;
		if(manager!=null){
			manager.close();
			isDisConnect = true;
		}
		return isDisConnect;
	}	
}
