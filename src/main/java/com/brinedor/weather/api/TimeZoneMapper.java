package com.brinedor.weather.api;

import com.brinedor.weather.api.model.TimeZoneModel;

/**
 * Stateless; casts to TimeZoneModel, so other input types throw ClassCastException.
 */
final class TimeZoneMapper implements rx.c.p {
  private static final TimeZoneMapper INSTANCE = new TimeZoneMapper();

  private TimeZoneMapper() {
  }

  public static rx.c.p getInstance() {
    return INSTANCE;
  }

  @Override
  public Object call(Object timeZone) {
    return WeatherRepository.isTimeZoneValid((TimeZoneModel)timeZone);
  }
}
