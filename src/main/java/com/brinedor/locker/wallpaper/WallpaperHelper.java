package com.brinedor.locker.wallpaper;

import com.brinedor.locker.common.AppConstants;
import com.brinedor.locker.common.SharedPreferencesUtil;

/**
 * Records which wallpaper file the lock screen uses, together with the blur radius to draw its
 * blurred copy with.
 */
public class WallpaperHelper {

    private static final String WALLPAPER_BLUR_RADIUS = "CurrentThemeBGBlurRadius";

    public static void applyWallpaper(String path, int blurRadius) {
        SharedPreferencesUtil.putString(AppConstants.currentThemeBgImage, path);
        SharedPreferencesUtil.putInt(WALLPAPER_BLUR_RADIUS, blurRadius);
    }
}
