// Stands in for the outside library com.fitsleep.sunshinelibrary, which no registry serves:
// a spinning animation for refresh icons.
package com.fitsleep.sunshinelibrary.utils;

import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

public class AnimUtils {

    /** One turn a second about the view's centre, repeating until cleared. */
    public static RotateAnimation getRotateAnimation() {
        RotateAnimation animation = new RotateAnimation(0f, 360f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(1000);
        animation.setInterpolator(new LinearInterpolator());
        animation.setRepeatCount(Animation.INFINITE);
        return animation;
    }
}
