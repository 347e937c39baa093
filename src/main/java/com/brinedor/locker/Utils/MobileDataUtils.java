/*
 * Chooses an API by SDK level. Reading uses the public TelephonyManager.isDataEnabled from Android
 * O and the hidden ConnectivityManager getter before that. Switching uses the hidden
 * TelephonyManager setter from Lollipop and the hidden ConnectivityManager setter before that.
 * Each method catches every Throwable, including a missing method or a denied permission.
 */
package com.brinedor.locker.Utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.lang.reflect.Method;

/**
 * Reads and switches mobile data through the hidden platform methods. Where the platform does not
 * allow it, reading gives false and switching does nothing.
 */
public class MobileDataUtils {

    /** args are passed on to the hidden getter (null for none). */
    public static boolean getMobileDataEnabled(Context context, Object[] args) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                // A missing TelephonyManager counts as disabled rather than throwing.
                return tm != null && tm.isDataEnabled();
            }
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Method m = ConnectivityManager.class.getDeclaredMethod("getMobileDataEnabled");
            m.setAccessible(true);
            // The unboxing cast throws if the hidden method returns null, and the catch below
            // turns that into false.
            return (Boolean) m.invoke(cm, args);
        } catch (Throwable e) {
            return false;
        }
    }

    public static void setMobileDataEnabled(Context context, boolean enabled) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                Method m = TelephonyManager.class.getDeclaredMethod("setDataEnabled", boolean.class);
                m.invoke(tm, enabled);
            } else {
                ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                Method m = ConnectivityManager.class.getDeclaredMethod("setMobileDataEnabled", boolean.class);
                m.setAccessible(true);
                m.invoke(cm, enabled);
            }
        } catch (Throwable e) {
            // Switching failures are only printed, so callers cannot tell that nothing changed.
            e.printStackTrace();
        }
    }
}
