package com.cmcm.newssdk.util;

/**
 * The settings screen writes to the same store that {@link NewsSettings} reads at start-up.
 */
public class SettingsPrefs {
    public static NewsSettings getInstance() {
        return NewsSettings.getInstance();
    }
}
