/*
 * An Action1 that binds one WeatherDataManager at create time and passes it, with each emitted
 * WallpaperCateList, to WeatherDataManager.updateCateList.
 */
package com.brinedor.weather.api;

import com.brinedor.weather.api.model.WallpaperCateList;

import rx.functions.Action1;

final class WallpaperCateListAction implements Action1 {
    private final WeatherDataManager manager;

    private WallpaperCateListAction(WeatherDataManager manager) {
        this.manager = manager;
    }

    public static Action1 create(WeatherDataManager manager) {
        return new WallpaperCateListAction(manager);
    }

    private static Action1 createInternal(WeatherDataManager manager) {
        return new WallpaperCateListAction(manager);
    }

    @Override
    public void call(Object obj) {
        // An item of another type throws ClassCastException before updateCateList is reached.
        WeatherDataManager.updateCateList(this.manager, (WallpaperCateList) obj);
    }
}
