package com.brinedor.weather.api;

import com.brinedor.weather.api.model.WallpaperModelList;

/**
 * Stateless shared instance; call casts its argument to WallpaperModelList, so other types throw
 * ClassCastException.
 */
final class WallpaperModelListMapper implements rx.c.p {
  private static final WallpaperModelListMapper INSTANCE = new WallpaperModelListMapper();

  private WallpaperModelListMapper() {
  }

  public static rx.c.p getInstance() {
    return INSTANCE;
  }

  @Override
  public Object call(Object list) {
    return WeatherRepository.isWallpaperListValid((WallpaperModelList)list);
  }
}
