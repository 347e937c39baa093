/*
 * Hands out Typeface objects from one static map shared by every getter, so each key is created at
 * most once per process. The role getters map to three bundled asset paths and all go through
 * getAssetTypeface, while getFileTypeface loads from a filesystem path. Both loaders lock the map
 * around lookup, creation and insertion together, so two threads cannot create the same font
 * twice.
 */
package com.brinedor.locker.Utils;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Typefaces from the app's assets or from theme files, loaded once and cached by path. A font
 * that cannot be loaded gives the system default.
 */
public class FontUtils {
    private static final String TAG = "FontUtils";

    public static final String FONT_THIN = "fonts/Helvetica_LT_33_Thin_Extended.ttf";
    public static final String FONT_LIGHT = "fonts/Helvetica_LT_43_Light_Extended.ttf";
    public static final String FONT_ULTRA_LIGHT = "fonts/Helvetica_LT_23_Ultra_Light_chinese.ttf";

    private static final Map<String, Typeface> cache = new HashMap<String, Typeface>();

    /** The app's thin font, used for times and password prompts. */
    public static Typeface getTypeface(Context context) {
        return getAssetTypeface(context, FONT_THIN);
    }

    public static Typeface getTypeface(Context context, String assetPath) {
        return getAssetTypeface(context, assetPath);
    }

    public static Typeface getTextTypeface(Context context) {
        return getAssetTypeface(context, FONT_LIGHT);
    }

    public static Typeface getNumberTypeface(Context context) {
        return getAssetTypeface(context, FONT_THIN);
    }

    public static Typeface getClockTypeface(Context context) {
        return getAssetTypeface(context, FONT_ULTRA_LIGHT);
    }

    public static Typeface getAssetTypeface(Context context, String assetPath) {
        // The prefix keeps asset "fonts/a.ttf" apart from a file path "fonts/a.ttf" in the shared
        // cache.
        String key = "assets://" + assetPath;
        synchronized (cache) {
            Typeface tf = cache.get(key);
            if (tf == null) {
                try {
                    tf = Typeface.createFromAsset(context.getApplicationContext().getAssets(), assetPath);
                } catch (Exception e) {
                    Log.w(TAG, "no font " + assetPath);
                    tf = Typeface.DEFAULT;
                }
                // The DEFAULT fallback is cached too, so a missing font is never retried and its
                // warning is logged only once per path.
                cache.put(key, tf);
            }
            return tf;
        }
    }

    public static Typeface getFileTypeface(Context context, String filePath) {
        synchronized (cache) {
            Typeface tf = cache.get(filePath);
            if (tf == null) {
                try {
                    tf = Typeface.createFromFile(filePath);
                } catch (Exception e) {
                    Log.w(TAG, "no font " + filePath);
                    tf = Typeface.DEFAULT;
                }
                cache.put(filePath, tf);
            }
            return tf;
        }
    }
}
