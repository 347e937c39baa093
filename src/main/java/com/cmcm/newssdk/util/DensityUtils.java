/*
 * Converts between dp and px using the system display metrics, which are read again on every call.
 */
package com.cmcm.newssdk.util;

import android.content.res.Resources;
import android.util.DisplayMetrics;

public class DensityUtils {

    private static DisplayMetrics metrics() {
        return Resources.getSystem().getDisplayMetrics();
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    public static int getScreenHeight() {
        return metrics().heightPixels;
    }

    public static float getDensity() {
        return metrics().density;
    }

    /**
     * Adds 0.5 before truncating to round to the nearest pixel. With density 2.75, 10dp gives 27.5
     * + 0.5, which is 28px.
     */
    public static int dp2px(int dp) {
        return (int) (dp * getDensity() + 0.5f);
    }

    public static int dp(int dp) {
        return dp2px(dp);
    }

    public static int px2dp(int px) {
        return (int) (px / getDensity() + 0.5f);
    }
}
