package com.renvetix.y.view;

import com.renvetix.y.bean.DeviceListBean;

import java.util.Comparator;

/**
 * Orders the lock list: the user's own locks (isAdmin 0) first, then by name, ignoring case.
 */
public class DeviceComparator implements Comparator<DeviceListBean> {

    @Override
    public int compare(DeviceListBean lhs, DeviceListBean rhs) {
        if (lhs.getIsAdmin() != rhs.getIsAdmin()) {
            // Ascending difference, so isAdmin 0 (owned locks) comes before other values.
            return lhs.getIsAdmin() - rhs.getIsAdmin();
        }
        // String.valueOf turns a null name into "null", which then sorts as that word instead of
        // throwing.
        return String.valueOf(lhs.getName()).compareToIgnoreCase(String.valueOf(rhs.getName()));
    }
}
