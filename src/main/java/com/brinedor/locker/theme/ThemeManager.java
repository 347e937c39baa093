package com.brinedor.locker.theme;

/**
 * Entry point used by the main screens to reach the theme catalogue; the catalogue itself is
 * kept by CallThemeManager.
 */
public class ThemeManager {

    private ThemeManager() {
    }

    public static CallThemeManager getInstance() {
        return CallThemeManager.getInstance();
    }
}
