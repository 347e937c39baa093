/*
 * Wraps Android SharedPreferences reads and writes for the store named sysconfig and for any other
 * named store. Methods without a Context reach sysconfig through
 * LockerApplication.getAppContext(), while the File methods open a store by name on the given
 * context. getBooleanFromDefaultFile and putBooleanToDefaultFile pass sysconfig, so both paths
 * share one file. Every write opens an editor, sets or removes one key and calls commit, which
 * writes before returning; its success flag is dropped.
 */
package com.brinedor.locker.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.brinedor.locker.LockerApplication;

public class SharedPreferencesUtil {

    public static final String TAG = "SharedPreferencesUitl";
    public static final String DEFAULT_PREFS_NAME = "sysconfig";

    public static SharedPreferences getDefaultPreferences() {
        // Mode 0 is Context.MODE_PRIVATE. The store is fetched on each call, which costs little
        // because Android caches the instance per name within the process.
        return LockerApplication.getAppContext().getSharedPreferences(DEFAULT_PREFS_NAME, 0);
    }

    public static String getString2(String key, String defaultString) {
        // Reading a key that was stored under another type, such as an int saved with putInt,
        // throws ClassCastException instead of returning the default.
        return getDefaultPreferences().getString(key, defaultString);
    }

    public static void putString(String key, String value) {
        SharedPreferences.Editor prefsEditor = getDefaultPreferences().edit();
        prefsEditor.putString(key, value);
        prefsEditor.commit();
    }

    public static boolean getBoolean2(String key, boolean defaultKey) {
        return getDefaultPreferences().getBoolean(key, defaultKey);
    }

    public static void putBoolean(String key, boolean value) {
        SharedPreferences.Editor prefsEditor = getDefaultPreferences().edit();
        prefsEditor.putBoolean(key, value);
        prefsEditor.commit();
    }

    public static int getInt2(String key, int defaultKey) {
        return getDefaultPreferences().getInt(key, defaultKey);
    }

    /**
     * Gives the same result as getInt2, and getBoolean likewise forwards to getBoolean2.
     */
    public static int getInt(String key, int defaultKey) {
        return getInt2(key, defaultKey);
    }

    public static boolean getBoolean(String key, boolean defaultKey) {
        return getBoolean2(key, defaultKey);
    }

    public static void putInt(String key, int value) {
        SharedPreferences.Editor prefsEditor = getDefaultPreferences().edit();
        prefsEditor.putInt(key, value);
        prefsEditor.commit();
    }

    public static long getLong2(String key, long defaultKey) {
        return getDefaultPreferences().getLong(key, defaultKey);
    }

    public static void putLong(String key, long value) {
        SharedPreferences.Editor prefsEditor = getDefaultPreferences().edit();
        prefsEditor.putLong(key, value);
        prefsEditor.commit();
    }

    public static boolean getBooleanFromFile(Context context, String fileName, String key) {
        // A missing key or a missing file both yield false.
        return context.getSharedPreferences(fileName, 0).getBoolean(key, false);
    }

    public static boolean getBooleanFromFileWithDefault(Context context, String fileName, String key, boolean defaultKey) {
        return context.getSharedPreferences(fileName, 0).getBoolean(key, defaultKey);
    }

    public static void putBooleanToFile(Context context, String fileName, String key, boolean value) {
        SharedPreferences.Editor prefsEditor = context.getSharedPreferences(fileName, 0).edit();
        prefsEditor.putBoolean(key, value);
        prefsEditor.commit();
    }


    public static boolean getBooleanFromDefaultFile(Context context, String key, boolean defaultKey) {
        return getBooleanFromFileWithDefault(context,DEFAULT_PREFS_NAME,key,defaultKey);
    }

    public static void putBooleanToDefaultFile(Context context, String key, boolean value) {
        putBooleanToFile(context,DEFAULT_PREFS_NAME,key,value);
    }

    public static void putStringToFile(Context context, String fileName, String key, String value) {
        SharedPreferences.Editor prefsEditor = context.getSharedPreferences(fileName, 0).edit();
        prefsEditor.putString(key, value);
        prefsEditor.commit();
    }
    public static String getStringFromFile(Context context, String fileName, String key) {
       // Returns null when the key is absent, because null is the default passed in.
       return context.getSharedPreferences(fileName, 0).getString(key,null);
    }

    public static void removeFromFile(Context context, String fileName, String key) {
        SharedPreferences.Editor prefsEditor = context.getSharedPreferences(fileName, 0).edit();
        // Removing a key that is absent changes nothing, but the commit still runs.
        prefsEditor.remove(key) ;
        prefsEditor.commit();
    }
}
