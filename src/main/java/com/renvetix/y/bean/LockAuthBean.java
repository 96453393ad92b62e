package com.renvetix.y.bean;

/**
 * One of my friends as seen for a lock: isAuth 1 when the friend may use it, else 0.
 */
public class LockAuthBean {
    private int id;
    private String userId;
    private String nickName;
    private String remark;
    private String picUrl;
    private int isAuth;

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

    public String getPicUrl() {
        return picUrl;
    }

    public int getIsAuth() {
        return isAuth;
    }
}
