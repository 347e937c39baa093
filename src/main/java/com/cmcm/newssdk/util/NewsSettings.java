package com.cmcm.newssdk.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.cmcm.newssdk.NewsSdk;

/**
 * User settings of the news SDK (declared language, night mode...), kept in shared preferences.
 */
public class NewsSettings {

    private static final String PREFS_NAME = "onews_settings";
    private static final NewsSettings INSTANCE = new NewsSettings();

    public static NewsSettings getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        Context ctx = NewsSdk.INSTAMCE.getAppContext();
        return ctx == null ? null : ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public String getString(String key, String def) {
        SharedPreferences sp = prefs();
        return sp == null ? def : sp.getString(key, def);
    }

    public void putString(String key, String value) {
        SharedPreferences sp = prefs();
        if (sp != null) {
            sp.edit().putString(key, value).apply();
        }
    }

    public int getInt(String key, int def) {
        SharedPreferences sp = prefs();
        return sp == null ? def : sp.getInt(key, def);
    }

    public void putInt(String key, int value) {
        SharedPreferences sp = prefs();
        if (sp != null) {
            sp.edit().putInt(key, value).apply();
        }
    }

    public boolean getBoolean(String key, boolean def) {
        SharedPreferences sp = prefs();
        return sp == null ? def : sp.getBoolean(key, def);
    }

    public void putBoolean(String key, boolean value) {
        SharedPreferences sp = prefs();
        if (sp != null) {
            sp.edit().putBoolean(key, value).apply();
        }
    }
}
