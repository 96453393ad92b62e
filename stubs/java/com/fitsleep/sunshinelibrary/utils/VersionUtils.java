// Stands in for the outside library com.fitsleep.sunshinelibrary, which no registry serves:
// the app's version name.
package com.fitsleep.sunshinelibrary.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class VersionUtils {

    /** The manifest's versionName, "" when it has none (the value also goes into an HTTP header). */
    public static String getVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name != null ? name : "";
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
