package com.brinedor.locker.Utils;

import android.util.Log;

/**
 * Debug logging that can be switched off in one place.
 */
public class DebugLog {
    public static boolean enabled = true;

    public static void log(String tag, String msg) {
        if (enabled) {
            Log.d(tag, String.valueOf(msg));
        }
    }
}
