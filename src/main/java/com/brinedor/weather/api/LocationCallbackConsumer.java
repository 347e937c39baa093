/*
 * An RxJava Action1 bound to one WeatherRepository. Unlike the shared singletons, each create call
 * makes a new instance.
 */
package com.brinedor.weather.api;

import android.location.Location;

final class LocationCallbackConsumer implements rx.functions.Action1 {
  /**
   * Fixed at construction and passed as the first argument to the static onLocationUpdated for
   * every location.
   */
  private final WeatherRepository target;

  private LocationCallbackConsumer(WeatherRepository repository) {
    this.target = repository;
  }

  private static rx.functions.Action1 createBound(WeatherRepository repository) {
    return new LocationCallbackConsumer(repository);
  }

  /**
   * Only delegates to createBound.
   */
  public static rx.functions.Action1 create(WeatherRepository repository) {
    return createBound(repository);
  }

  @Override
  public void call(Object location) {
    WeatherRepository.onLocationUpdated(this.target, (Location)location);
  }
}
