/*
 * Wraps WeatherRepository.isLocationPresent as an RxJava Func1 in one stateless shared instance.
 */
package com.brinedor.weather.api;

import android.location.Location;

final class LocationMapper implements rx.functions.Func1 {
  private static final LocationMapper INSTANCE = new LocationMapper();

  private LocationMapper() {
  }

  public static rx.functions.Func1 getInstance() {
    return INSTANCE;
  }

  @Override
  public Object call(Object location) {
    // The cast accepts null, so a null location reaches isLocationPresent.
    return WeatherRepository.isLocationPresent((Location)location);
  }
}
