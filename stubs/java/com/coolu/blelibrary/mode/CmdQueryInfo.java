// Stand-in for the BLE lock library's token request (the lock answers 06 02 with a new session token)
// (com.coolu.blelibrary.mode.CmdQueryInfo): build() gives the plain 16-byte frame, which the caller encrypts.
package com.coolu.blelibrary.mode;

import com.coolu.blelibrary.manager.BleManager;

public class CmdQueryInfo {

    public byte[] build() {
        return BleManager.getInstance().buildFrame(0x0601, null);
    }
}
