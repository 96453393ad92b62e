// Stands in for the outside library com.fitsleep.sunshinelibrary, which no registry serves:
// debug logging.
package com.fitsleep.sunshinelibrary.utils;

import android.util.Log;

public class LogUtils {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
