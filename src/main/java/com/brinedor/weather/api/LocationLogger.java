/*
 * An RxJava Action1, held in one shared instance, that passes each Location to
 * WeatherRepository.logLocation.
 */
package com.brinedor.weather.api;

import android.location.Location;

final class LocationLogger implements rx.functions.Action1 {
  private static final LocationLogger INSTANCE = new LocationLogger();

  private LocationLogger() {
  }

  public static rx.functions.Action1 getInstance() {
    return INSTANCE;
  }

  @Override
  public void call(Object location) {
    // Throws ClassCastException unless the element is a Location.
    WeatherRepository.logLocation((Location)location);
  }
}
