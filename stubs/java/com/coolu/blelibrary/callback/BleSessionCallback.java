// Stand-in for the BLE lock library's command-result callback (com.coolu.blelibrary.callback.BleSessionCallback).
// code = the reply's first two bytes (0x0502 = 1282 ...), data = its fourth byte; called on the main thread.
package com.coolu.blelibrary.callback;

public interface BleSessionCallback {

    void onCommandResult(int code, boolean isSuccess, int data);
}
