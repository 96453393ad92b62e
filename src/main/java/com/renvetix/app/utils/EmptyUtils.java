package com.renvetix.app.utils;

/**
 * Empty checks for form input: null and "" are empty.
 */
public class EmptyUtils {

    /**
     * Whitespace counts as content, so " " is not empty.
     */
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    /** True when at least one of the texts is empty. */
    public static boolean isAnyEmpty(String... texts) {
        // No arguments gives false; a null array throws.
        for (String text : texts) {
            if (isEmpty(text)) {
                return true;
            }
        }
        return false;
    }
}
