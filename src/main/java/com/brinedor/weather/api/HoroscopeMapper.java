package com.brinedor.weather.api;

import com.brinedor.weather.api.model.HoroscopeModel;

/**
 * Stateless shared instance; result is WeatherRepository.isHoroscopeValid for the cast
 * HoroscopeModel.
 */
final class HoroscopeMapper implements rx.c.p {
  private static final HoroscopeMapper INSTANCE = new HoroscopeMapper();

  private HoroscopeMapper() {
  }

  public static rx.c.p getInstance() {
    return INSTANCE;
  }

  @Override
  public Object call(Object horoscope) {
    return WeatherRepository.isHoroscopeValid((HoroscopeModel)horoscope);
  }
}
