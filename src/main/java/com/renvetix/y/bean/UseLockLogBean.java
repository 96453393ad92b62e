/*
 * Collects one opening's report before it is sent. It has setters and no getters, so callers fill
 * each field and the object is then read by whatever serialises it. Any field left unset stays 0
 * or null.
 */
package com.renvetix.y.bean;

/**
 * Body of uploadUseLog, sent after each opening.
 */
public class UseLockLogBean {
    private int userId;
    private int lockId;
    private String electricity;
    private String firmwareVersion;
    /**
     * Coordinates are kept as strings, like lat and lon in LockLogBean.
     */
    private String lat;
    private String lon;
    private int status;

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setLockId(int lockId) {
        this.lockId = lockId;
    }

    public void setElectricity(String electricity) {
        this.electricity = electricity;
    }

    public void setFirmwareVersion(String firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
