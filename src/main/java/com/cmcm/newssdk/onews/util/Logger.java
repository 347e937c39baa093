/*
 * Gates the news SDK's Android log output behind one static level. setLevel() turns both DEBUG and
 * enabled on for any level above 0 and off otherwise. Every write method goes through the enabled
 * check, except error(), which always logs.
 */
package com.cmcm.newssdk.onews.util;

import android.util.Log;

/**
 * Log output of the news SDK. Level 0 keeps it quiet; any level above 0 turns on the debug
 * output that callers guard with {@link #DEBUG}.
 */
public class Logger {

    private static final String TAG = "onews";

    /**
     * Public and mutable; callers test it before building message strings, and setLevel overwrites
     * it.
     */
    public static boolean DEBUG = false;
    public static boolean enabled = false;

    private static int level = 0;

    public static void setLevel(int lv) {
        // Any positive level counts as on; 0 and negative levels both switch output off.
        level = lv;
        DEBUG = lv > 0;
        enabled = lv > 0;
    }

    public static int getLevel() {
        return level;
    }

    public static void log(String msg) {
        log(TAG, msg);
    }

    public static void log(String tag, String msg) {
        if (enabled) {
            // String.valueOf makes a null message print as "null" instead of throwing.
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void logTag(String tag, String msg) {
        log(tag, msg);
    }

    public static void logDebug(String msg) {
        log(TAG, msg);
    }

    public static void debug(String msg) {
        log(TAG, msg);
    }

    public static void debug(String tag, String msg) {
        log(tag, msg);
    }

    public static void info(String msg) {
        if (enabled) {
            Log.i(TAG, String.valueOf(msg));
        }
    }

    public static void i(String msg) {
        info(msg);
    }

    public static void t(String msg) {
        // Trace lines go under the tag "onews.trace".
        log(TAG + ".trace", msg);
    }

    public static void verbose(String msg) {
        if (enabled) {
            Log.v(TAG, String.valueOf(msg));
        }
    }

    public static void error(String msg) {
        // Errors are written whatever the level.
        Log.e(TAG, String.valueOf(msg));
    }

    public static void print(String msg) {
        log(TAG, msg);
    }
}
