/*
 * Works out the language code used for news requests, and checks whether a package is installed.
 */
package com.cmcm.newssdk.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.cmcm.newssdk.NewsSdk;

import java.util.Locale;

public class LanguageUtils {

    /**
     * The language the news are requested in: the one declared to the SDK, else the device
     * locale as "ll_CC".
     */
    public static String getLanguage() {
        String lan = NewsSdk.INSTAMCE.getONewsLanguage();
        if (!TextUtils.isEmpty(lan)) {
            return lan;
        }
        Locale locale = Locale.getDefault();
        // This gives, for example, "en_US". A locale with no country gives "en_".
        return locale.getLanguage() + "_" + locale.getCountry();
    }

    /**
     * The language part only ("en" of "en_US").
     */
    public static String getLanguage(Context context) {
        String lan = getLanguage();
        if (TextUtils.isEmpty(lan) && context != null) {
            lan = context.getResources().getConfiguration().locale.getLanguage();
        }
        int idx = lan == null ? -1 : lan.indexOf('_');
        // Cuts at the first underscore, so "en_US" becomes "en". A string with no underscore, or
        // one starting with it, is returned whole.
        return idx > 0 ? lan.substring(0, idx) : lan;
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            // getPackageInfo throws NameNotFoundException for a package that isn't installed,
            // which maps to false.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
