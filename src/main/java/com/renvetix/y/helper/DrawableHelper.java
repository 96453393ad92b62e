package com.renvetix.y.helper;

import android.content.Context;
import android.graphics.drawable.StateListDrawable;

import com.renvetix.y.app.App;

/**
 * Builds state backgrounds from colour or drawable resources and switches the app's theme.
 */
public class DrawableHelper {

    /**
     * A selector of the given resources; -1 (also Color.WHITE) leaves that state out.
     * The disabled state wins over pressed and focused, the normal one is the fallback.
     */
    public static StateListDrawable createSelector(Context context, int normal, int pressed, int focused, int disabled) {
        StateListDrawable drawable = new StateListDrawable();
        // StateListDrawable matches states in the order they were added. Disabled is added first
        // so it wins over pressed and focused.
        if (disabled != -1) {
            drawable.addState(new int[]{-android.R.attr.state_enabled}, context.getResources().getDrawable(disabled));
        }
        if (pressed != -1) {
            drawable.addState(new int[]{android.R.attr.state_pressed}, context.getResources().getDrawable(pressed));
        }
        if (focused != -1) {
            drawable.addState(new int[]{android.R.attr.state_focused}, context.getResources().getDrawable(focused));
        }
        if (normal != -1) {
            // An empty state array matches every state, so it must stay last or it hides the
            // others.
            drawable.addState(new int[]{}, context.getResources().getDrawable(normal));
        }
        return drawable;
    }

    /**
     * Makes App.getThemeConfig() hand out the resources of themeMenu; null keeps the current theme.
     */
    public static void setThemeMenu(ThemeMenu themeMenu) {
        // Null is dropped here because ThemeConfig.setThemeMenu calls getValue on its argument.
        if (themeMenu != null) {
            App.getInstance().getThemeConfig().setThemeMenu(themeMenu);
        }
    }
}
