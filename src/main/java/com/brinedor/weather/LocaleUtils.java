/*
 * Returns the first locale of the context's configuration, read from the locale list on API 24 and
 * later and from the single locale field before that. A null context falls back to the JVM default
 * locale.
 */
package com.brinedor.weather;

import android.content.Context;
import android.os.Build;

import java.util.Locale;

/**
 * Current locale of the app's configuration.
 */
public class LocaleUtils {

    public static Locale getLocale(Context context) {
        if (context == null) {
            return Locale.getDefault();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return context.getResources().getConfiguration().getLocales().get(0);
        }
        return context.getResources().getConfiguration().locale;
    }
}
