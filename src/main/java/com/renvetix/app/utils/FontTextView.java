/*
 * A TextView that always uses one icon typeface, loaded from the app's assets and shared by every
 * instance.
 */
package com.renvetix.app.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView drawn with the icon font (assets/fonts/iconfont.ttf), for the glyph texts.
 */
public class FontTextView extends TextView {

    /**
     * Static, so the asset is read only for the first view built and later views reuse the same
     * Typeface.
     */
    private static Typeface iconFont;

    public FontTextView(Context context) {
        super(context);
        init(context);
    }

    public FontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FontTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * All three constructors end here, so views made in code and from XML both get the font.
     */
    private void init(Context context) {
        if (iconFont == null) {
            iconFont = Typeface.createFromAsset(context.getApplicationContext().getAssets(), "fonts/iconfont.ttf");
        }
        setTypeface(iconFont);
    }
}
