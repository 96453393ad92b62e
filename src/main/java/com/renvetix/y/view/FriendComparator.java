package com.renvetix.y.view;

import android.text.TextUtils;

import com.renvetix.y.bean.FriendBean;

import java.util.Comparator;

/**
 * Orders friends by the name the list shows (remark, else nick name), ignoring case.
 */
public class FriendComparator implements Comparator<FriendBean> {

    @Override
    public int compare(FriendBean lhs, FriendBean rhs) {
        return shownName(lhs).compareToIgnoreCase(shownName(rhs));
    }

    private String shownName(FriendBean friend) {
        // An empty remark counts as none. A null nick name becomes "null" through String.valueOf
        // and sorts as that word.
        return String.valueOf(TextUtils.isEmpty(friend.getRemark()) ? friend.getNickName() : friend.getRemark());
    }
}
