// Stand-in for the BLE lock library's open command (payload: the open password)
// (com.coolu.blelibrary.mode.CmdOpenLock): build() gives the plain 16-byte frame, which the caller encrypts.
package com.coolu.blelibrary.mode;

import com.coolu.blelibrary.config.BleConfig;
import com.coolu.blelibrary.manager.BleManager;

public class CmdOpenLock {

    public byte[] build() {
        return BleManager.getInstance().buildFrame(0x0501, BleConfig.password);
    }
}
