package com.brinedor.locker.prefs;

import com.brinedor.locker.common.SharedPreferencesUtil;

/**
 * Readers and writers over the app's default preferences file.
 */
public class PrefUtils {

    public static int getInt(String key, int defValue) {
        return SharedPreferencesUtil.getInt2(key, defValue);
    }

    public static void setInt(String key, int value) {
        SharedPreferencesUtil.putInt(key, value);
    }

    public static void setString(String key, String value) {
        SharedPreferencesUtil.putString(key, value);
    }
}
