/*
 * Every alias goes through d, which passes the message through String.valueOf, so a null message
 * logs as "null". The constant enabled flag gates all output.
 */
package com.brinedor.locker.Utils;

import android.util.Log;

/**
 * Debug logging that can be switched off in one place.
 */
public class LogUtils2 {
    private static final boolean enabled = true;

    public static void d(String tag, String msg) {
        if (enabled) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void debug(String tag, String msg) {
        d(tag, msg);
    }

    public static void log(String tag, String msg) {
        d(tag, msg);
    }

    public static void logDebug(String tag, String msg) {
        d(tag, msg);
    }
}
