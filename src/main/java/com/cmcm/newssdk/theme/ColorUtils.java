package com.cmcm.newssdk.theme;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.cmcm.newssdk.NewsSdk;
import com.cmcm.newssdk.NewsUISdk;

/**
 * Colors and drawables of the current theme. In night ("define") mode a resource named
 * "&lt;name&gt;_night" of the same type is used when the app has one.
 */
public class ColorUtils {

    private static int themed(Resources res, int resId) {
        if (!NewsUISdk.INSTAMCE.isEnableDefineMode()) {
            return resId;
        }
        try {
            String name = res.getResourceEntryName(resId) + "_night";
            int night = res.getIdentifier(name, res.getResourceTypeName(resId), res.getResourcePackageName(resId));
            return night != 0 ? night : resId;
        } catch (Resources.NotFoundException e) {
            return resId;
        }
    }

    public static int getColor(int resId) {
        Context ctx = NewsSdk.INSTAMCE.getAppContext();
        if (ctx == null) {
            return 0;
        }
        Resources res = ctx.getResources();
        return res.getColor(themed(res, resId));
    }

    public static Drawable getDrawable(int resId) {
        Context ctx = NewsSdk.INSTAMCE.getAppContext();
        if (ctx == null) {
            return null;
        }
        Resources res = ctx.getResources();
        return res.getDrawable(themed(res, resId));
    }
}
