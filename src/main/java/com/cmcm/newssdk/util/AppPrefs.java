package com.cmcm.newssdk.util;

/**
 * Internal state of the SDK: last visit times of lists, missing-ad flag...
 */
public class AppPrefs extends SharedPrefsHelper {

    private static final AppPrefs INSTANCE = new AppPrefs();

    private AppPrefs() {
        super("onews_app");
    }

    public static AppPrefs getInstance() {
        return INSTANCE;
    }
}
