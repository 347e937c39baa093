package com.brinedor.locker.Utils;

import android.util.Log;

/**
 * Debug logging that can be switched off in one place.
 */
public class DebugLog {
    private static final boolean enabled = true;

    public static void log(String tag, String msg) {
        if (enabled) {
            Log.d(tag, String.valueOf(msg));
        }
    }
}
