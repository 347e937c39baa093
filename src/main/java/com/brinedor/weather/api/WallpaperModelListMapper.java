/*
 * Adapts WeatherRepository.isWallpaperListValid into an RxJava Func1, exposed through one shared
 * instance since it holds no state.
 */
package com.brinedor.weather.api;

import com.brinedor.weather.api.model.WallpaperModelList;

final class WallpaperModelListMapper implements rx.functions.Func1 {
  private static final WallpaperModelListMapper INSTANCE = new WallpaperModelListMapper();

  private WallpaperModelListMapper() {
  }

  public static rx.functions.Func1 getInstance() {
    return INSTANCE;
  }

  @Override
  public Object call(Object list) {
    // The cast fails for any element that is not a WallpaperModelList.
    return WeatherRepository.isWallpaperListValid((WallpaperModelList)list);
  }
}
