/*
 * Hands out system typefaces by family name. It creates the thin, light and regular faces on first
 * request and reuses them from static fields afterwards. Several getters share the light face,
 * while the bold face is created anew on each call instead of being cached.
 */
package com.brinedor.weather.base.format;

import android.graphics.Typeface;

/**
 * Typefaces used by the weather views and widgets.
 */
public class FontProvider {

    /**
     * Lazily filled caches, each null until its matching getter first runs.
     */
    private static Typeface thin;
    private static Typeface light;
    private static Typeface regular;

    public static Typeface getDefault() {
        return getTypeface();
    }

    public static Typeface getTypeface() {
        if (light == null) {
            light = Typeface.create("sans-serif-light", Typeface.NORMAL);
        }
        return light;
    }

    public static Typeface getTempTypeface() {
        if (thin == null) {
            thin = Typeface.create("sans-serif-thin", Typeface.NORMAL);
        }
        return thin;
    }

    /**
     * Shares the light face with getTypeface and getDefault.
     */
    public static Typeface getHumidityTypeface() {
        return getTypeface();
    }

    public static Typeface getRegularTypeface() {
        if (regular == null) {
            regular = Typeface.create("sans-serif", Typeface.NORMAL);
        }
        return regular;
    }

    public static Typeface getBoldTypeface() {
        return Typeface.create("sans-serif", Typeface.BOLD);
    }
}
