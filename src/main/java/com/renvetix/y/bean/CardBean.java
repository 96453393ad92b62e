/*
 * Card holder fields are only read, through getters, while uid, userId and lockId are only
 * written, through setters, which tie the card to a tag id, a user and a lock before upload.
 */
package com.renvetix.y.bean;

/**
 * An identity card as the card server reads it, then written to a lock (uploadCard).
 */
public class CardBean {
    private String name;
    private String sex;
    private String nation;
    private String birthDate;
    private String idnum;
    private String address;
    private String signingOrganization;
    private String beginTime;
    private String endTime;
    private String uid;
    /**
     * userId and lockId are ints, so one left unset stays 0.
     */
    private int userId;
    private int lockId;

    public String getName() {
        return name;
    }

    public String getSex() {
        return sex;
    }

    public String getNation() {
        return nation;
    }

    public String getBirthDate() {
        return birthDate;
    }

    public String getIdnum() {
        return idnum;
    }

    public String getAddress() {
        return address;
    }

    public String getSigningOrganization() {
        return signingOrganization;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setLockId(int lockId) {
        this.lockId = lockId;
    }
}
