package com.brinedor.weather.base.utils;

import android.view.View;

/**
 * Full-screen system UI helpers for lock-screen views.
 */
public class SystemUiUtils {

    /**
     * Hides the status and navigation bars in immersive sticky mode.
     */
    public static void hideSystemUi(View view) {
        view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    /**
     * Applies the hidden system UI again, e.g. after a dialog or the keyboard brought the bars back.
     */
    public static void refreshSystemUi(View view) {
        if (view != null) {
            view.setSystemUiVisibility(0);
            hideSystemUi(view);
        }
    }
}
