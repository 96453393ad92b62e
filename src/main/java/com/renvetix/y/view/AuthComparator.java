package com.renvetix.y.view;

import com.renvetix.y.bean.FriendAuthBean;

import java.util.Comparator;

/**
 * Orders a friend's locks: the ones the friend may use (isAuth 1) first, then by lock id.
 */
public class AuthComparator implements Comparator<FriendAuthBean> {

    @Override
    public int compare(FriendAuthBean lhs, FriendAuthBean rhs) {
        if (lhs.getIsAuth() != rhs.getIsAuth()) {
            // rhs minus lhs puts 1 before 0. E.g. lhs 0 and rhs 1 gives 1, so lhs sorts after.
            return rhs.getIsAuth() - lhs.getIsAuth();
        }
        // Ties are broken by ascending lock id.
        return lhs.getLockId() - rhs.getLockId();
    }
}
