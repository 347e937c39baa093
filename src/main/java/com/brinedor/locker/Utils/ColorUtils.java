/*
 * Builds ARGB colours from 0..255 channels and an alpha fraction.
 */
package com.brinedor.locker.Utils;

import android.graphics.Color;

/**
 * Colours from red, green, blue (0..255) and an alpha fraction (0..1).
 */
public class ColorUtils {

    public static int rgba(int red, int green, int blue, float alpha) {
        // Alpha is clamped to 0..1 and then scaled and rounded. For example, 0.5 gives
        // round(127.5) = 128.
        int a = Math.round(Math.max(0f, Math.min(1f, alpha)) * 255);
        return Color.argb(a, red, green, blue);
    }

    public static int getColorWithAlpha(int red, int green, int blue, float alpha) {
        return rgba(red, green, blue, alpha);
    }
}
