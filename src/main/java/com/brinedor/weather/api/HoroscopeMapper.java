/*
 * Adapts WeatherRepository.isHoroscopeValid into an RxJava Func1, held in one stateless shared
 * instance.
 */
package com.brinedor.weather.api;

import com.brinedor.weather.api.model.HoroscopeModel;

final class HoroscopeMapper implements rx.functions.Func1 {
  private static final HoroscopeMapper INSTANCE = new HoroscopeMapper();

  private HoroscopeMapper() {
  }

  public static rx.functions.Func1 getInstance() {
    return INSTANCE;
  }

  @Override
  public Object call(Object horoscope) {
    // Throws ClassCastException unless the element is a HoroscopeModel.
    return WeatherRepository.isHoroscopeValid((HoroscopeModel)horoscope);
  }
}
