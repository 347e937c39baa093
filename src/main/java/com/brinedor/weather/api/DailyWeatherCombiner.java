/*
 * Turns DailyWeatherMapper.withTimeZone into an RxJava Func2, so that a daily-weather value and a
 * time-zone value are merged into one result by a shared instance.
 */
package com.brinedor.weather.api;

import com.brinedor.weather.api.model.TimeZoneModel;
import com.brinedor.weather.api.model.WeatherDailyModel;

final class DailyWeatherCombiner implements rx.functions.Func2 {
  private static final DailyWeatherCombiner INSTANCE = new DailyWeatherCombiner();

  private DailyWeatherCombiner() {
  }

  public static rx.functions.Func2 getInstance() {
    return INSTANCE;
  }

  @Override
  public Object call(Object daily, Object timeZone) {
    // Argument order matters: the first must be a WeatherDailyModel and the second a
    // TimeZoneModel, or a cast fails.
    return DailyWeatherMapper.withTimeZone((WeatherDailyModel)daily, (TimeZoneModel)timeZone);
  }
}
