package com.renvetix.y.bean;

/**
 * login's result: the token for the "token" header and the user's id.
 */
public class LoginBean {
    /**
     * Kept together with userId, which request bodies such as BindBean carry.
     */
    private String token;
    private int userId;

    public String getToken() {
        return token;
    }

    public int getUserId() {
        return userId;
    }
}
