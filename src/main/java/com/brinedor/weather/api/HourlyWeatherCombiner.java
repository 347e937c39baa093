/*
 * Turns HourlyWeatherMapper.withTimeZone into an RxJava Func2, so hourly weather and a time zone
 * are merged into one result by a shared instance.
 */
package com.brinedor.weather.api;

import com.brinedor.weather.api.model.TimeZoneModel;
import com.brinedor.weather.api.model.WeatherHoursModel;

final class HourlyWeatherCombiner implements rx.functions.Func2 {
  private static final HourlyWeatherCombiner INSTANCE = new HourlyWeatherCombiner();

  private HourlyWeatherCombiner() {
  }

  public static rx.functions.Func2 getInstance() {
    return INSTANCE;
  }

  @Override
  public Object call(Object hours, Object timeZone) {
    // The first argument must be a WeatherHoursModel and the second a TimeZoneModel, or a cast
    // fails.
    return HourlyWeatherMapper.withTimeZone((WeatherHoursModel)hours, (TimeZoneModel)timeZone);
  }
}
