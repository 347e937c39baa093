/*
 * An Event that carries one integer theme mode, fixed at construction and read through
 * getThemeMode.
 */
package com.cmcm.newssdk.onews.event;

public class ThemeEvent extends Event {
    private final int themeMode;

    public ThemeEvent(int themeMode) {
        this.themeMode = themeMode;
    }

    public int getThemeMode() {
        return themeMode;
    }
}
