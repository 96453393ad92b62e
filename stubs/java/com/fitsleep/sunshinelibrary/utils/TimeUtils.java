// Stands in for the outside library com.fitsleep.sunshinelibrary, which no registry serves:
// formatting times.
package com.fitsleep.sunshinelibrary.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

    /** Epoch seconds as local date and time, e.g. 2017.07.14-10:40:00 (no spaces: it also goes into URLs). */
    public static String formatTime(long seconds) {
        return new SimpleDateFormat("yyyy.MM.dd-HH:mm:ss", Locale.getDefault()).format(new Date(seconds * 1000L));
    }
}
