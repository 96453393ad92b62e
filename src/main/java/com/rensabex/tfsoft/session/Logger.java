/*
 * Thin wrappers that send debug and error lines to the Android log.
 */
package com.rensabex.tfsoft.session;

import android.util.Log;

class Logger {

    static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
