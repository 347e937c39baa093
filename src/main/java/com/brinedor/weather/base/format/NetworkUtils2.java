package com.brinedor.weather.base.format;

import android.content.Context;

/**
 * Connectivity checks.
 */
public class NetworkUtils2 {

    public static boolean isNetworkAvailable(Context context) {
        return NetworkUtils.isNetworkAvailable(context);
    }

    public static boolean isNetworkConnected(Context context) {
        return NetworkUtils.isNetworkAvailable(context);
    }
}
