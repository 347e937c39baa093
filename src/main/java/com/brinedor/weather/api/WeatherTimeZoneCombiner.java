/*
 * Turns WeatherRepository.withTimeZone into an RxJava Func2, so a weather value and a time-zone
 * value are combined into one result by a shared instance.
 */
package com.brinedor.weather.api;

import com.brinedor.weather.api.model.TimeZoneModel;
import com.brinedor.weather.api.model.WeatherModel;

final class WeatherTimeZoneCombiner implements rx.functions.Func2 {
  private static final WeatherTimeZoneCombiner INSTANCE = new WeatherTimeZoneCombiner();

  private WeatherTimeZoneCombiner() {
  }

  public static rx.functions.Func2 getInstance() {
    return INSTANCE;
  }

  @Override
  public Object call(Object weather, Object timeZone) {
    // The first argument must be a WeatherModel and the second a TimeZoneModel, or a cast fails.
    return WeatherRepository.withTimeZone((WeatherModel)weather, (TimeZoneModel)timeZone);
  }
}
