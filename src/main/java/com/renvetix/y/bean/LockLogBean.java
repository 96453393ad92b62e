/*
 * Holds one unlock record as read-only data: it has no setters and only the default constructor,
 * so the fields are filled from outside the class and read back through the getters below.
 */
package com.renvetix.y.bean;

/**
 * An unlock record; createAt in ms, userId the opener's account.
 */
public class LockLogBean {
    private String createAt;
    private String userId;
    private String name;
    private String lat;
    private String lon;
    private int status;

    public String getCreateAt() {
        return createAt;
    }

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public String getLat() {
        return lat;
    }

    public String getLon() {
        return lon;
    }

    public int getStatus() {
        return status;
    }
}
