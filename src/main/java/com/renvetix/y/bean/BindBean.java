/*
 * Holds the user id, lock MAC and name, set one at a time before the object is used as a request
 * body; it has no getters.
 */
package com.renvetix.y.bean;

/**
 * Body of bindLock.
 */
public class BindBean {
    private int userId;
    private String mac;
    private String name;

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setName(String name) {
        this.name = name;
    }
}
