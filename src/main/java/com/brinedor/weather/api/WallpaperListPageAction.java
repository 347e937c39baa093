/*
 * An Action1 that binds a WeatherDataManager and a page position at create time, then passes both,
 * with each emitted WallpaperModelList, to WeatherDataManager.updateWallpaperPage.
 */
package com.brinedor.weather.api;

import com.brinedor.weather.api.model.WallpaperModelList;

import rx.functions.Action1;

final class WallpaperListPageAction implements Action1 {
    private final WeatherDataManager manager;
    /**
     * Fixed at creation and sent unchanged with every list received, so each instance serves
     * exactly one position; a position of 2, for example, goes to every call.
     */
    private final int position;

    private WallpaperListPageAction(WeatherDataManager manager, int position) {
        this.manager = manager;
        this.position = position;
    }

    public static Action1 create(WeatherDataManager manager, int position) {
        return new WallpaperListPageAction(manager, position);
    }

    private static Action1 createInternal(WeatherDataManager manager, int position) {
        return new WallpaperListPageAction(manager, position);
    }

    @Override
    public void call(Object obj) {
        WeatherDataManager.updateWallpaperPage(this.manager, this.position, (WallpaperModelList) obj);
    }
}
