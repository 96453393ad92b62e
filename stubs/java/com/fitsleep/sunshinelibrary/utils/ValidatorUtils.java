// Stands in for the outside library com.fitsleep.sunshinelibrary, which no registry serves:
// checks of account formats.
package com.fitsleep.sunshinelibrary.utils;

import java.util.regex.Pattern;

public class ValidatorUtils {

    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");
    // optional +, then 7 to 15 digits
    private static final Pattern PHONE = Pattern.compile("^\\+?[0-9]{7,15}$");

    public static boolean isEmail(String text) {
        return text != null && EMAIL.matcher(text).matches();
    }

    public static boolean isPhone(String text) {
        return text != null && PHONE.matcher(text).matches();
    }
}
