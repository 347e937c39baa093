/*
 * Debug logging under one tag that stays silent unless debug is set; a null message prints as
 * null.
 */
package com.talbenix.sdk.internal.util;

import android.util.Log;

public class LogUtil {

    private static final String TAG = "Talbenix";

    public static boolean debug = false;

    public static void log(String msg) {
        if (debug) {
            Log.d(TAG, String.valueOf(msg));
        }
    }
}
