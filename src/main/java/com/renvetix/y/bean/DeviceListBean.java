/*
 * Keeps one lock's data from the device list. Every field has a getter and none has a setter, so
 * the values can only come in through parsing.
 */
package com.renvetix.y.bean;

/**
 * A lock in the user's list (getDeviceList). isAdmin 0 = the user owns it; account is the owner's.
 */
public class DeviceListBean {
    private int id;
    private String mac;
    private String name;
    private String barcode;
    private String account;
    private String deviceId;
    private String firmwareVersion;
    private String lockKey;
    private String lockPwd;
    private int type;
    /**
     * An int missing from the reply stays 0, which for isAdmin reads as owned.
     */
    private int isAdmin;
    private int isLock;

    public int getId() {
        return id;
    }

    public String getMac() {
        return mac;
    }

    public String getName() {
        return name;
    }

    public String getBarcode() {
        return barcode;
    }

    public String getAccount() {
        return account;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    public String getLockKey() {
        return lockKey;
    }

    public String getLockPwd() {
        return lockPwd;
    }

    public int getType() {
        return type;
    }

    public int getIsAdmin() {
        return isAdmin;
    }

    public int getIsLock() {
        return isLock;
    }
}
