/*
 * Wraps WeatherRepository.isTimeZoneValid as an RxJava Func1, kept as a single instance because it
 * has no state.
 */
package com.brinedor.weather.api;

import com.brinedor.weather.api.model.TimeZoneModel;

final class TimeZoneMapper implements rx.functions.Func1 {
  private static final TimeZoneMapper INSTANCE = new TimeZoneMapper();

  private TimeZoneMapper() {
  }

  public static rx.functions.Func1 getInstance() {
    return INSTANCE;
  }

  @Override
  public Object call(Object timeZone) {
    // Throws ClassCastException unless the element is a TimeZoneModel.
    return WeatherRepository.isTimeZoneValid((TimeZoneModel)timeZone);
  }
}
