// Stands in for the outside library com.fitsleep.sunshinelibrary, which no registry serves:
// window setup.
package com.fitsleep.sunshinelibrary.utils;

import android.app.Activity;
import android.view.WindowManager;

public class WindowUtils {

    /** Full screen (no status bar); call before setContentView. */
    public static void initWindow(Activity activity) {
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
