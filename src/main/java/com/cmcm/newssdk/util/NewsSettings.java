package com.cmcm.newssdk.util;

/**
 * User settings of the news SDK (declared language, night mode...), kept in shared preferences.
 */
public class NewsSettings extends SharedPrefsHelper {

    private static final NewsSettings INSTANCE = new NewsSettings();

    private NewsSettings() {
        super("onews_settings");
    }

    public static NewsSettings getInstance() {
        return INSTANCE;
    }
}
