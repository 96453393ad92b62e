package com.renvetix.app.utils;

import android.content.IntentFilter;

/**
 * The broadcasts a push message (or the lock screen) turns into; each carries the String extra
 * "data".
 */
public class PushFilters {

    /**
     * Each action is this prefix plus an entry below. Senders must use the same full string, case
     * included.
     */
    private static final String PREFIX = "com.renvetix.via.utils.config.";

    /**
     * Mixed-case names are kept exactly as written.
     */
    private static final String[] ACTIONS = {"REQUEST_AUTH", "sendFriend", "consentAuth", "rejectAuth",
            "UNAUTH_LOCK", "UPDATE_DEVICE_LIST", "UNBIND_LOCK", "deleteAuth", "GPRS_OPEN_OK",
            "CHANGE_PWD_OK", "CHANGE_PWD_FAIL"};

    public static IntentFilter buildPushFilter() {
        IntentFilter filter = new IntentFilter();
        for (String action : ACTIONS) {
            filter.addAction(PREFIX + action);
        }
        return filter;
    }
}
