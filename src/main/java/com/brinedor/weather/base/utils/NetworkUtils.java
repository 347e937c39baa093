package com.brinedor.weather.base.utils;

import android.content.Context;

/**
 * Connectivity check.
 */
public class NetworkUtils {

    public static boolean isNetworkAvailable(Context context) {
        return com.brinedor.weather.base.format.NetworkUtils.isNetworkAvailable(context);
    }
}
