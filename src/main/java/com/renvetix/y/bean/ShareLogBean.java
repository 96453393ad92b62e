package com.renvetix.y.bean;

/**
 * A share record; isAuth 0 = I shared the lock to userId, else I was authorised on it.
 */
public class ShareLogBean {
    private String createAt;
    private int isAuth;
    private String name;
    private String userId;

    public String getCreateAt() {
        return createAt;
    }

    public int getIsAuth() {
        return isAuth;
    }

    public String getName() {
        return name;
    }

    public String getUserId() {
        return userId;
    }
}
