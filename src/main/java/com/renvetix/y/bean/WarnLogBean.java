package com.renvetix.y.bean;

/**
 * A warning record: who (userId) asked for which lock (mac), createAt in ms.
 */
public class WarnLogBean {
    /**
     * createAt is a string holding ms, as in LockLogBean.
     */
    private String createAt;
    private String userId;
    private String mac;

    public String getCreateAt() {
        return createAt;
    }

    public String getUserId() {
        return userId;
    }

    public String getMac() {
        return mac;
    }
}
