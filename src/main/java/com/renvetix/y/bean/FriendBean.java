package com.renvetix.y.bean;

import java.io.Serializable;

/**
 * A friend or a friend request; id is the other user's id, userId the account.
 */
public class FriendBean implements Serializable {
    /**
     * id is an int while userId is a string; the two are not interchangeable.
     */
    private int id;
    private String userId;
    private String nickName;
    private String remark;
    private String picUrl;

    public int getId() {
        return id;
    }

    public String getUserId() {
        return userId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getRemark() {
        return remark;
    }

    /**
     * remark is the only field with a setter, so a friend can be renamed locally, and
     * FriendComparator then sorts by the new name.
     */
    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getPicUrl() {
        return picUrl;
    }
}
