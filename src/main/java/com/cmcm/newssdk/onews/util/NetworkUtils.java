/*
 * Reports whether the device is online and what kind of network is active, as one of four int
 * constants. Every check goes through activeInfo(), so a null context, a missing service or any
 * thrown exception counts as no network.
 */
package com.cmcm.newssdk.onews.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {

    public static final int NETWORK_NONE = 0;
    public static final int NETWORK_WIFI = 1;
    public static final int NETWORK_MOBILE = 2;
    public static final int NETWORK_OTHER = 3;

    private static NetworkInfo activeInfo(Context context) {
        if (context == null) {
            return null;
        }
        try {
            // Goes through the application context. Any exception here, such as a
            // SecurityException when the network-state permission is missing, is treated as no
            // network.
            ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            return cm == null ? null : cm.getActiveNetworkInfo();
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeInfo(context);
        return info != null && info.isConnected();
    }

    public static boolean isConnected(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean isWifi(Context context) {
        return getNetworkType(context) == NETWORK_WIFI;
    }

    public static int getNetworkType(Context context) {
        NetworkInfo info = activeInfo(context);
        // A network that exists but is not connected yet, for example still connecting, counts as
        // NETWORK_NONE.
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return NETWORK_WIFI;
            case ConnectivityManager.TYPE_MOBILE:
                return NETWORK_MOBILE;
            // Types other than Wi-Fi and mobile, such as ethernet, map to NETWORK_OTHER.
            default:
                return NETWORK_OTHER;
        }
    }
}
