/*
 * Holds a repository and hands each emitted WallpaperCateList to cacheWallpaperCategories. No key
 * is passed from this class.
 */
package com.brinedor.weather.api.repository;

import com.brinedor.weather.api.model.WallpaperCateList;

import rx.functions.Action1;

/*package*/ final class WallpaperCateStoreAction implements Action1<WallpaperCateList> {
    private final WeatherRepository repository;

    private WallpaperCateStoreAction(WeatherRepository repository) {
        this.repository = repository;
    }

    public static Action1 of(WeatherRepository repository){
        return new WallpaperCateStoreAction(repository);
    }

    @Override
    public void call(WallpaperCateList cateList) {
        // Only the list is passed; any key is decided inside the repository.
        repository.cacheWallpaperCategories(cateList);
    }
}
