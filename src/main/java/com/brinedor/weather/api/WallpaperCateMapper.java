package com.brinedor.weather.api;

import com.brinedor.weather.api.model.WallpaperCateList;

import rx.functions.Func1;

/**
 * A single stateless instance is shared. Each WallpaperCateList goes to isWallpaperCateValid, and
 * other input throws ClassCastException.
 */
final class WallpaperCateMapper implements Func1 {
    private static final WallpaperCateMapper INSTANCE = new WallpaperCateMapper();

    private WallpaperCateMapper() {
    }

    public static Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object obj) {
        return WeatherRepository.isWallpaperCateValid((WallpaperCateList) obj);
    }
}
