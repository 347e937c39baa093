package com.cmcm.newssdk.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.cmcm.newssdk.NewsSdk;
import com.cmcm.newssdk.NewsUISdk;

/**
 * List state of the SDK: whether the tabs must be rebuilt (after a language change), the ad
 * switch and the theme of the detail page.
 */
public class NewsPrefs {

    public static final int THEME_DAY = 0;
    public static final int THEME_NIGHT = 1;

    private static final String PREFS_NAME = "onews_prefs";
    private static final String KEY_TABS_RESET = "tabs_need_reset";
    private static final String KEY_LANGUAGE_UPDATE = "language_update_time";
    private static final String KEY_AD_SWITCH = "ad_switch";

    private static NewsPrefs instance;

    private final SharedPreferences prefs;

    private NewsPrefs(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized NewsPrefs getInstance(Context context) {
        if (instance == null) {
            if (NewsSdk.INSTAMCE.getAppContext() == null) {
                NewsSdk.INSTAMCE.setContext(context.getApplicationContext());
            }
            instance = new NewsPrefs(context);
        }
        return instance;
    }

    /**
     * Called after the news language changed: the tabs are rebuilt on next show and the lists
     * reload from the server instead of the old cache.
     */
    public void update(boolean languageChanged) {
        if (languageChanged) {
            prefs.edit().putBoolean(KEY_TABS_RESET, true)
                    .putLong(KEY_LANGUAGE_UPDATE, System.currentTimeMillis()).apply();
            AppPrefs.getInstance().clear();
        }
    }

    public void setTabsNeedReset(boolean reset) {
        prefs.edit().putBoolean(KEY_TABS_RESET, reset).apply();
    }

    public boolean isTabsNeedReset() {
        return prefs.getBoolean(KEY_TABS_RESET, false);
    }

    public void setAdSwitchOn(boolean on) {
        prefs.edit().putBoolean(KEY_AD_SWITCH, on).apply();
    }

    /**
     * Ads in the list: the host switch in NewsUISdk and the SDK's own switch must both be on.
     */
    public boolean isAdSwitchOn() {
        return prefs.getBoolean(KEY_AD_SWITCH, true) && NewsUISdk.INSTAMCE.isListNativeAdEnabled();
    }

    /**
     * Ads in the detail page.
     */
    public boolean isAdEnabled() {
        return prefs.getBoolean(KEY_AD_SWITCH, true) && NewsUISdk.INSTAMCE.isDetailNativeAdEnabled();
    }

    public int getThemeMode() {
        return NewsUISdk.INSTAMCE.isEnableDefineMode() ? THEME_NIGHT : THEME_DAY;
    }
}
