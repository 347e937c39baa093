package com.brinedor.weather.base.utils;

import android.view.View;

import com.brinedor.weather.base.format.ViewUtils;

/**
 * Full-screen system UI helpers for lock-screen views.
 */
public class SystemUiUtils {

    public static void hideSystemUi(View view) {
        ViewUtils.hideSystemUi(view);
    }

    /**
     * Applies the hidden system UI again, e.g. after a dialog or the keyboard brought the bars back.
     */
    public static void refreshSystemUi(View view) {
        if (view != null) {
            view.setSystemUiVisibility(0);
            ViewUtils.hideSystemUi(view);
        }
    }
}
