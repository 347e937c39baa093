package com.brinedor.locker.common;

/**
 * Short-named readers and writers over the app's default preferences file ("sysconfig"), the same
 * file SharedPreferencesUtil uses.
 */
public class SharedPrefs {

    public static boolean getBoolean(String key, boolean defValue) {
        return SharedPreferencesUtil.getBoolean2(key, defValue);
    }

    public static int getInt(String key, int defValue) {
        return SharedPreferencesUtil.getInt2(key, defValue);
    }

    public static void putInt(String key, int value) {
        SharedPreferencesUtil.putInt(key, value);
    }

    public static String getString(String key, String defValue) {
        return SharedPreferencesUtil.getString2(key, defValue);
    }
}
