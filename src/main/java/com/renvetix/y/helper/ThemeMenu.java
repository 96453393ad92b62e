package com.renvetix.y.helper;

/**
 * The six colour themes, stored as their value under "com.renvetix.via.APP_THEME".
 * 0 AppTheme, 1 TwoTheme, 2 ThreeTheme, 3 FourTheme, 4 FiveTheme, 5 SixTheme.
 */
public enum ThemeMenu {
    /**
     * The values must stay 0 to 5 in this order, because ThemeConfig uses them as array indexes.
     */
    NORMAL_THEME(0),
    YELLOW_THEME(1),
    THREE_THEME(2),
    FOUR_THEME(3),
    FIVE_THEME(4),
    SIX_THEME(5);

    private final int value;

    ThemeMenu(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * The theme stored as value, or null for any other value.
     */
    public static ThemeMenu valueOf(int value) {
        // A linear search over the six values. A stored value outside 0 to 5 gives null, which
        // DrawableHelper.setThemeMenu ignores.
        for (ThemeMenu menu : values()) {
            if (menu.value == value) {
                return menu;
            }
        }
        return null;
    }
}
