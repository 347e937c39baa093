/*
 * Static helpers used across the app: connectivity checks through ConnectivityManager, the app's
 * version code, dp and sp to pixel conversion, opening a store page, and showing or hiding the
 * soft keyboard. isRestricted and the no-argument isNetworkAvailable read the application context
 * from LockerApplication, while the other helpers need a Context from the caller. No method keeps
 * state between calls.
 */
package com.brinedor.weather.base.format;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.brinedor.locker.LockerApplication;

/**
 * Network state, unit conversion, version and soft-keyboard helpers.
 */
public class NetworkUtils {

    /**
     * Uses LockerApplication.getAppContext, so it can be called without a Context at hand.
     */
    public static boolean isNetworkAvailable() {
        return isNetworkAvailable(LockerApplication.getAppContext());
    }

    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        // getActiveNetworkInfo is null when there is no default network, and a network that is
        // still connecting counts as unavailable.
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * True when the system restricts this app's background data (data saver).
     */
    public static boolean isRestricted() {
        // getRestrictBackgroundStatus exists only from API 24 (N), so older devices report no
        // restriction.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) LockerApplication.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Both conditions must hold: the network must be metered and the status must be ENABLED. A
        // user exemption (WHITELISTED) or the DISABLED status gives false.
        return cm != null && cm.isActiveNetworkMetered()
                && cm.getRestrictBackgroundStatus() == ConnectivityManager.RESTRICT_BACKGROUND_STATUS_ENABLED;
    }

    public static int getVersionCode(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // A failed package lookup gives 0 instead of an exception.
            return 0;
        }
    }

    public static int dpToPx(Context context, float dp) {
        // applyDimension multiplies by the display density, and the result is rounded to the
        // nearest pixel: 3dp at density 1.5 is 4.5, which Math.round makes 5.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }

    /**
     * dip2px, dp2px and dp are aliases that all delegate to dpToPx.
     */
    public static int dip2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int dp2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int dp(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int sp(Context context, float sp) {
        // Uses the scaled density, so the user's font size setting changes the result; 14sp at a
        // scaled density of 2.0 gives 28.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics()));
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Opens the store page of the given package, falling back to the web page.
     */
    public static void openMarket(Context context, String packageName) {
        openMarketUrl("market://details?id=" + packageName, context);
    }

    public static void openMarketUrl(String url, Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NEW_TASK lets a non-Activity context, such as the application context, start the
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Only market URLs get a fallback; any other URL without a handler is dropped
            // silently.
            if (url.startsWith("market://")) {
                // The part after the scheme, such as "details?id=x", is appended to the store's
                // web apps path, so a browser can open the same page.
                Intent web = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/" + url.substring("market://".length())));
                web.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    // A failure here is caught too, so this method never lets
                    // ActivityNotFoundException escape.
                    context.startActivity(web);
                } catch (ActivityNotFoundException ignored) {
                }
            }
        }
    }

    public static void hideKeyboard(Activity activity, View view) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // A null view leaves the keyboard alone, because the window token comes from the view.
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void showSoftInput(Activity activity, View view) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            // The view is focused first so the input method has a target to attach to.
            view.requestFocus();
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
