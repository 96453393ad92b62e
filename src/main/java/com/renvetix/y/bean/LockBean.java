package com.renvetix.y.bean;

/**
 * A lock as the server's registry knows it (queryDevice, getLockInfo).
 */
public class LockBean {
    /**
     * Only id and mac are taken from the registry's answer.
     */
    private int id;
    private String mac;

    public int getId() {
        return id;
    }

    public String getMac() {
        return mac;
    }
}
