/*
 * Wraps one Android SharedPreferences file, named at construction and opened again on every call
 * from the SDK's application context. Until NewsSdk has a context, every getter returns the
 * caller's default and every put or clear is dropped. Subclasses choose their own file names
 * through the protected constructor. Writes use apply, so they reach memory at once and disk in
 * the background.
 */
package com.cmcm.newssdk.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.cmcm.newssdk.NewsSdk;

/**
 * Switches the host app sets through NewsUISdk (ads, action bar, detail view type...). Also the
 * base of the SDK's other preference stores, which differ only in the file name.
 */
public class SharedPrefsHelper {

    /**
     * The switches store; each subclass keeps its own singleton with its own file.
     */
    private static final SharedPrefsHelper INSTANCE = new SharedPrefsHelper("onews_sdk_switches");

    private final String prefsName;

    protected SharedPrefsHelper(String prefsName) {
        this.prefsName = prefsName;
    }

    public static SharedPrefsHelper getInstance() {
        return INSTANCE;
    }

    /**
     * The context is looked up on each call, so one set after construction is still picked up;
     * this returns null before that.
     */
    private SharedPreferences prefs() {
        Context ctx = NewsSdk.INSTAMCE.getAppContext();
        return ctx == null ? null : ctx.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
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

    public long getLong(String key, long def) {
        SharedPreferences sp = prefs();
        return sp == null ? def : sp.getLong(key, def);
    }

    public void putLong(String key, long value) {
        SharedPreferences sp = prefs();
        if (sp != null) {
            sp.edit().putLong(key, value).apply();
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

    public void clear() {
        SharedPreferences sp = prefs();
        if (sp != null) {
            // Clears only this helper's file, not the SDK's other stores.
            sp.edit().clear().apply();
        }
    }
}
