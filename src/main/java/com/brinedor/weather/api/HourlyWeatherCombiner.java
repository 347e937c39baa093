package com.brinedor.weather.api;

import com.brinedor.weather.api.model.TimeZoneModel;
import com.brinedor.weather.api.model.WeatherHoursModel;

/**
 * Stateless; hourly model comes first and time zone second, both cast before
 * HourlyWeatherMapper.withTimeZone.
 */
final class HourlyWeatherCombiner implements rx.c.q {
  private static final HourlyWeatherCombiner INSTANCE = new HourlyWeatherCombiner();

  private HourlyWeatherCombiner() {
  }

  public static rx.c.q getInstance() {
    return INSTANCE;
  }

  @Override
  public Object a(Object hours, Object timeZone) {
    return HourlyWeatherMapper.withTimeZone((WeatherHoursModel)hours, (TimeZoneModel)timeZone);
  }
}
