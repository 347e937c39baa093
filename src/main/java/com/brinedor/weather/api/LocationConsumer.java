package com.brinedor.weather.api;

import com.brinedor.locker.LockerApplication;

import android.location.Location;

/**
 * Stateless; each Location is passed to the app's WeatherRepository.logAndSaveLocation, nothing is
 * returned.
 */
final class LocationConsumer implements rx.functions.Action1 {
  private static final LocationConsumer INSTANCE = new LocationConsumer();

  private LocationConsumer() {
  }

  public static rx.functions.Action1 getInstance() {
    return INSTANCE;
  }

  @Override
  public void call(Object location) {
    LockerApplication.getInstance().getAppComponent().getWeatherRepository().logAndSaveLocation((Location)location);
  }
}
