// Stand-in for the BLE lock library's handshake (the lock answers 09 02 with its firmware and device id)
// (com.coolu.blelibrary.mode.CmdHandshake): build() gives the plain 16-byte frame, which the caller encrypts.
package com.coolu.blelibrary.mode;

import com.coolu.blelibrary.manager.BleManager;

public class CmdHandshake {

    public byte[] build() {
        return BleManager.getInstance().buildFrame(0x0901, null);
    }
}
