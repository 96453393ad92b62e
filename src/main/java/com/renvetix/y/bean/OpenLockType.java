package com.renvetix.y.bean;

/**
 * The lock a setting screen is about (id and mac); the open type itself is kept in preferences.
 */
public class OpenLockType {
    /**
     * A long here, while other beans hold lock ids as int.
     */
    private long id;
    private String mac;

    public void setId(long id) {
        this.id = id;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }
}
