package com.brinedor.locker.obrora;

import android.graphics.Typeface;
import android.text.TextUtils;

import com.brinedor.locker.LockerApplication;

import java.util.HashMap;

/**
 * Loads a font bundled as "fonts/<name>.ttf" (or .otf) in the assets, once per name and style.
 * A font that is not bundled gives the default typeface in the requested style.
 */
public class FontLoader {

    private static final HashMap<String, Typeface> cache = new HashMap<String, Typeface>();

    public static synchronized Typeface loadTypeface(String name, int style) {
        if (TextUtils.isEmpty(name)) {
            return Typeface.defaultFromStyle(style);
        }
        String key = name + "#" + style;
        Typeface typeface = cache.get(key);
        if (typeface != null) {
            return typeface;
        }
        typeface = createFromAsset("fonts/" + name + ".ttf");
        if (typeface == null) {
            typeface = createFromAsset("fonts/" + name + ".otf");
        }
        if (typeface != null) {
            if (style != Typeface.NORMAL) {
                typeface = Typeface.create(typeface, style);
            }
        } else {
            typeface = Typeface.defaultFromStyle(style);
        }
        cache.put(key, typeface);
        return typeface;
    }

    private static Typeface createFromAsset(String path) {
        try {
            return Typeface.createFromAsset(LockerApplication.appContext.getAssets(), path);
        } catch (Exception e) {
            return null;
        }
    }
}
