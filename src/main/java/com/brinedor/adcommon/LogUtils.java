package com.brinedor.adcommon;

import android.util.Log;

/**
 * Logging of the ad library.
 */
public class LogUtils {

    public static void e(String tag, String msg) {
        Log.e(tag == null ? "" : tag, String.valueOf(msg));
    }
}
