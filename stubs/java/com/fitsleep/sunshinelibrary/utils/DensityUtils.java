// Stands in for the outside library com.fitsleep.sunshinelibrary, which no registry serves:
// dp to pixel conversion.
package com.fitsleep.sunshinelibrary.utils;

import android.content.Context;

public class DensityUtils {

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
