/*
 * Static helpers that read the context's display metrics, the default locale, the connectivity
 * service and the package manager. The methods are independent of each other and keep no state.
 * The network and version lookups turn any exception into false or "".
 */
package com.brinedor.comlib;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;

import java.util.Locale;

/**
 * Common helpers: unit conversion, screen size, locale checks, network state and app version.
 */
public class TCommUtil {

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds positive values to the nearest pixel: 3 dp at density
        // 1.5 gives 4.5 + 0.5, so 5.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // 5 px at density 1.5 gives 3.33 + 0.5, truncated to 3.
        return (int) (pxValue / scale + 0.5f);
    }

    public static int sp2px(Context context, float spValue) {
        // scaledDensity includes the user's font size setting, so text sizes follow it.
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

    public static int screenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Width in pixels of the current display metrics, which follow the orientation.
        return dm.widthPixels;
    }

    public static int screenHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    /** True for any Chinese locale. */
    public static boolean WTIsChinese() {
        // Checks the language only, so zh with any region or script counts.
        return "zh".equalsIgnoreCase(Locale.getDefault().getLanguage());
    }

    /** Chinese in simplified script: mainland China, Singapore or the Hans script. */
    public static boolean WTIsSimpleChinese() {
        Locale locale = Locale.getDefault();
        if (!"zh".equalsIgnoreCase(locale.getLanguage())) {
            return false;
        }
        // The script is checked before the country: zh-Hans-TW counts as simplified. When the
        // script is empty, zh_CN and zh_SG count as simplified and zh_TW does not.
        if ("Hans".equalsIgnoreCase(locale.getScript())) {
            return true;
        }
        String country = locale.getCountry();
        return "CN".equalsIgnoreCase(country) || "SG".equalsIgnoreCase(country);
    }

    /** Chinese in traditional script: Taiwan, Hong Kong, Macau or the Hant script. */
    public static boolean WTIsTraditionalChinese() {
        Locale locale = Locale.getDefault();
        if (!"zh".equalsIgnoreCase(locale.getLanguage())) {
            return false;
        }
        // Mirror of the simplified check: zh_TW, zh_HK and zh_MO count, and so does zh-Hant with
        // any region.
        if ("Hant".equalsIgnoreCase(locale.getScript())) {
            return true;
        }
        String country = locale.getCountry();
        return "TW".equalsIgnoreCase(country) || "HK".equalsIgnoreCase(country)
                || "MO".equalsIgnoreCase(country);
    }

    public static String getCountryCode() {
        // Empty when the default locale has no region.
        return Locale.getDefault().getCountry();
    }

    public static boolean checkNetWorkConnection(Context context) {
        // Any exception, such as one from a missing permission, reads as no connection.
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm == null) {
                return false;
            }
            NetworkInfo info = cm.getActiveNetworkInfo();
            // Requires a connected network, not one still connecting.
            return info != null && info.isConnected();
        } catch (Exception e) {
            return false;
        }
    }

    /** The app's version name, or "" when it cannot be read. */
    public static String getVersion(Context context) {
        try {
            // Flags 0 ask for the basic package info only, which includes versionName.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /** This app's own package name. */
    public static String getAppPackageNames(Context context) {
        return context.getPackageName();
    }
}
