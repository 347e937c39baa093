/*
 * An RxJava Action1 that passes each Location to the static WeatherRepository.handleLocation and
 * returns nothing. One instance is shared.
 */
package com.brinedor.weather.api;

import android.location.Location;

final class LocationActionConsumer implements rx.functions.Action1 {
  private static final LocationActionConsumer INSTANCE = new LocationActionConsumer();

  private LocationActionConsumer() {
  }

  public static rx.functions.Action1 getInstance() {
    return INSTANCE;
  }

  @Override
  public void call(Object location) {
    // The cast fails for any element that is not a Location.
    WeatherRepository.handleLocation((Location)location);
  }
}
