package com.cmcm.newssdk.ui.widget.scroll;

import android.graphics.Color;

public class ColorBlender {

    /**
     * The color with its alpha set to alpha (0..1).
     */
    public static int blend(float alpha, int color) {
        float a = Math.max(0f, Math.min(1f, alpha));
        return Color.argb(Math.round(a * 255), Color.red(color), Color.green(color), Color.blue(color));
    }
}
