// Stand-in for the BLE lock library's close command
// (com.coolu.blelibrary.mode.CmdCloseLock): build() gives the plain 16-byte frame, which the caller encrypts.
package com.coolu.blelibrary.mode;

import com.coolu.blelibrary.manager.BleManager;

public class CmdCloseLock {

    public byte[] build() {
        return BleManager.getInstance().buildFrame(0x050C, null);
    }
}
