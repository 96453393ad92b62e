// Stand-in for the BLE lock library's card buffer (com.coolu.blelibrary.data.BleDataCache): the id of the
// last card held to the connected lock, which writeCard() stores in the lock. Flag 0xFF = nothing pending.
package com.coolu.blelibrary.data;

public class BleDataCache {

    private static final BleDataCache instance = new BleDataCache();

    private String data = "";
    private byte flag = (byte) 0xFF;

    public static BleDataCache getInstance() {
        return instance;
    }

    public synchronized String getData() {
        return data;
    }

    public synchronized void setData(String data) {
        this.data = data;
    }

    public synchronized byte getFlag() {
        return flag;
    }

    public synchronized void setFlag(byte flag) {
        this.flag = flag;
    }
}
