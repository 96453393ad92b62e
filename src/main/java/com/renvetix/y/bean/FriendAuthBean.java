package com.renvetix.y.bean;

/**
 * One of my locks as seen for a friend: isAuth 1 when the friend may use it, else 0.
 */
public class FriendAuthBean {
    private int lockId;
    /**
     * AuthComparator puts 1 before 0; any other value sorts by the same difference.
     */
    private int isAuth;
    private String name;
    private String mac;

    public int getLockId() {
        return lockId;
    }

    public int getIsAuth() {
        return isAuth;
    }

    public String getName() {
        return name;
    }

    public String getMac() {
        return mac;
    }
}
