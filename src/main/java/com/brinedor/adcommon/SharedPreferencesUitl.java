package com.brinedor.adcommon;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.UUID;

/**
 * Preferences of the ad library. "UserDefault" values live in the app's default preferences, the
 * ad counters and the ad config in the library's own file, and the device ids in a file of their own.
 */
public class SharedPreferencesUitl {

    private static final String AD_PREFS = "adcommon_prefs";
    private static final String UUID_PREFS = "adcommon_uuid";

    private static SharedPreferences adPrefs(Context context) {
        return context.getSharedPreferences(AD_PREFS, Context.MODE_PRIVATE);
    }

    public static String getUserDefaultString(Context context, String key, String defValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, defValue);
    }

    public static void setUserDefaultString(Context context, String key, String value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).apply();
    }

    /**
     * Returns the id stored under key. A missing id is created once as a random UUID and kept, so
     * the same value is returned from then on; defValue is returned only when it cannot be stored.
     */
    public static String getUserDefaultStringForUUID(Context context, String key, String defValue) {
        SharedPreferences prefs = context.getSharedPreferences(UUID_PREFS, Context.MODE_PRIVATE);
        String value = prefs.getString(key, null);
        if (value == null) {
            value = UUID.randomUUID().toString();
            if (!prefs.edit().putString(key, value).commit()) {
                return defValue;
            }
        }
        return value;
    }

    public static String getSharedPreferencesString(Context context, String key, String defValue) {
        return adPrefs(context).getString(key, defValue);
    }

    public static void setSharedPreferencesString(Context context, String key, String value) {
        adPrefs(context).edit().putString(key, value).apply();
    }

    public static int getSharedPreferencesInt(Context context, String key, int defValue) {
        return adPrefs(context).getInt(key, defValue);
    }

    public static void setSharedPreferencesInt(Context context, String key, int value) {
        adPrefs(context).edit().putInt(key, value).apply();
    }
}
