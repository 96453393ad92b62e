package com.renvetix.y.bean;

/**
 * One of my friends as seen for a lock: isAuth 1 when the friend may use it, else 0.
 */
public class LockAuthBean extends FriendBean {
    /**
     * Same 1/0 meaning as FriendAuthBean.isAuth; the inherited friend fields say whom it concerns.
     */
    private int isAuth;

    public int getIsAuth() {
        return isAuth;
    }
}
