package com.brinedor.locker.Utils;

import android.content.Context;

import com.brinedor.locker.common.SharedPreferencesUtil;

/**
 * On/off switch of the call-show theme, kept in the default preferences.
 */
public class CallShowUtils {
    public static final String PREF_CALL_SHOW_OPEN = "CallShowOpen";

    public static void registerCall(Context context) {
        SharedPreferencesUtil.putBoolean(PREF_CALL_SHOW_OPEN, true);
    }

    public static void unregisterCall(Context context) {
        SharedPreferencesUtil.putBoolean(PREF_CALL_SHOW_OPEN, false);
    }
}
