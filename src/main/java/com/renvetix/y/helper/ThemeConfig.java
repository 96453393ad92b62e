package com.renvetix.y.helper;

import com.renvetix.via.R;

/**
 * The current theme's resources (App.getThemeConfig()); every getter returns a resource id of the
 * theme last given to DrawableHelper.setThemeMenu.
 */
public class ThemeConfig {

    /**
     * Every array is indexed by ThemeMenu value 0 to 5 in the same order. A new theme needs an
     * entry in each array, or its getters throw ArrayIndexOutOfBoundsException.
     */
    private static final int[] MAIN_COLORS = {R.color.theme1_main, R.color.theme2_main,
            R.color.theme3_main, R.color.theme4_main, R.color.theme5_main, R.color.theme6_main};
    private static final int[] PRESSED_COLORS = {R.color.theme1_pressed, R.color.theme2_pressed,
            R.color.theme3_pressed, R.color.theme4_pressed, R.color.theme5_pressed, R.color.theme6_pressed};
    private static final int[] BACKGROUND_COLORS = {R.color.theme1_bg, R.color.theme2_bg,
            R.color.theme3_bg, R.color.theme4_bg, R.color.theme5_bg, R.color.theme6_bg};
    private static final int[] DEVICE_HEADS = {R.drawable.theme1_device_head, R.drawable.theme2_device_head,
            R.drawable.theme3_device_head, R.drawable.theme4_device_head, R.drawable.theme5_device_head,
            R.drawable.theme6_device_head};
    private static final int[] NORMAL_BACKGROUNDS = {R.color.theme1_option_normal, R.color.theme2_option_normal,
            R.color.theme3_option_normal, R.color.theme4_option_normal, R.color.theme5_option_normal,
            R.color.theme6_option_normal};
    private static final int[] SELECTED_BACKGROUNDS = {R.color.theme1_option_selected, R.color.theme2_option_selected,
            R.color.theme3_option_selected, R.color.theme4_option_selected, R.color.theme5_option_selected,
            R.color.theme6_option_selected};
    private static final int[] HEADER_BACKGROUNDS = {R.color.theme1_option_header, R.color.theme2_option_header,
            R.color.theme3_option_header, R.color.theme4_option_header, R.color.theme5_option_header,
            R.color.theme6_option_header};

    /**
     * Stays on theme 0 until setThemeMenu is called; this class holds the value only in memory.
     */
    private int theme = ThemeMenu.NORMAL_THEME.getValue();

    /**
     * Package-private, so callers outside this package go through DrawableHelper.setThemeMenu,
     * which filters out null.
     */
    void setThemeMenu(ThemeMenu themeMenu) {
        theme = themeMenu.getValue();
    }

    /** Main colour (title bars, buttons). */
    public int getMainColor() {
        // E.g. theme value 2 gives R.color.theme3_main.
        return MAIN_COLORS[theme];
    }

    /** Pressed colour, darker than the main one. */
    public int getSecondaryColor() {
        return PRESSED_COLORS[theme];
    }

    /** Background of pages, dialogs and list rows. */
    public int getBackgroundColor() {
        return BACKGROUND_COLORS[theme];
    }

    /** Lock head image for list rows (drawable). */
    public int getDeviceHead() {
        return DEVICE_HEADS[theme];
    }

    /** Background of an option not chosen. */
    public int getNormalBackground() {
        return NORMAL_BACKGROUNDS[theme];
    }

    /** Background of the chosen option. */
    public int getSelectedBackground() {
        return SELECTED_BACKGROUNDS[theme];
    }

    /** Background of a section header. */
    public int getHeaderBackground() {
        return HEADER_BACKGROUNDS[theme];
    }
}
