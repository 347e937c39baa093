package com.brinedor.weather.api;

import com.brinedor.weather.api.model.TimeZoneModel;
import com.brinedor.weather.api.model.WeatherModel;

/**
 * Stateless; argument order matters, weather first and time zone second, both cast before the
 * call.
 */
final class WeatherTimeZoneCombiner implements rx.c.q {
  private static final WeatherTimeZoneCombiner INSTANCE = new WeatherTimeZoneCombiner();

  private WeatherTimeZoneCombiner() {
  }

  public static rx.c.q getInstance() {
    return INSTANCE;
  }

  @Override
  public Object a(Object weather, Object timeZone) {
    return WeatherRepository.withTimeZone((WeatherModel)weather, (TimeZoneModel)timeZone);
  }
}
