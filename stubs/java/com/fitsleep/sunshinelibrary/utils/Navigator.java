// Stands in for the outside library com.fitsleep.sunshinelibrary, which no registry serves:
// starting and finishing activities.
package com.fitsleep.sunshinelibrary.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class Navigator {

    public static void startActivity(Activity activity, Class<?> target) {
        startActivity(activity, target, null);
    }

    /** The bundle's entries become the intent's extras. */
    public static void startActivity(Activity activity, Class<?> target, Bundle bundle) {
        Intent intent = new Intent(activity, target);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        activity.startActivity(intent);
    }

    public static void startActivityAndFinish(Activity activity, Class<?> target) {
        startActivity(activity, target);
        activity.finish();
    }

    /** Finishes the activity; a result set before stays. */
    public static void finishActivity(Activity activity) {
        activity.finish();
    }

    public static void exitApp(Activity activity) {
        AppManager.getInstance().finishAllActivity();
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }
}
