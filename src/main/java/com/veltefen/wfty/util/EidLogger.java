/*
 * Writes text to the Android log at error level, but only while debugEnabled is true.
 */
package com.veltefen.wfty.util;

import android.util.Log;

public class EidLogger {
    public static boolean debugEnabled = false;

    public static void log(String text) {
        if (!debugEnabled) return;

        Log.e("MyLog~~~~~~~~~~~~~ ", text);
    }
}
