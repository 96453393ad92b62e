/*
 * Carries the signed-in user's profile both from the server and through greenDAO, where
 * UserBeanDao reads and writes it with the accessors below and keys it on id. The no-argument
 * constructor leaves every field at 0 or null; the full constructor is the one
 * UserBeanDao.readEntity calls.
 */
package com.renvetix.y.bean;

import org.greenrobot.greendao.annotation.Entity;

/**
 * The signed-in user, as getUserInfo returns it and as the one row of the USER_BEAN table
 * (UserBeanDao). id is the server's user id; userId is the account.
 */
@Entity
public class UserBean {
    private int id;
    private String userId;
    private String nickName;
    private String userName;
    private String idCard;
    private int uStatus;
    private String picUrl;

    public UserBean() {
    }

    /**
     * Parameter order must match the column order that UserBeanDao.readEntity passes, id first and
     * picUrl last; swapping two String parameters would silently put values in the wrong fields.
     */
    public UserBean(int id, String userId, String nickName, String userName, String idCard,
                    int uStatus, String picUrl) {
        this.id = id;
        this.userId = userId;
        this.nickName = nickName;
        this.userName = userName;
        this.idCard = idCard;
        this.uStatus = uStatus;
        this.picUrl = picUrl;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    /**
     * Named getUStatus and setUStatus, which is how UserBeanDao reads and writes the U_STATUS
     * column.
     */
    public int getUStatus() {
        return uStatus;
    }

    public void setUStatus(int uStatus) {
        this.uStatus = uStatus;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    @Override
    public String toString() {
        // A null string field prints as 'null' inside its quotes.
        return "UserBean{id=" + id + ", userId='" + userId + "', nickName='" + nickName
                + "', userName='" + userName + "', idCard='" + idCard + "', uStatus=" + uStatus
                + ", picUrl='" + picUrl + "'}";
    }
}
