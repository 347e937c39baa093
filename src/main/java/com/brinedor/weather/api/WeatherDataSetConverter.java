package com.brinedor.weather.api;

import com.brinedor.weather.apiv2.model.WeatherDataSet;

/**
 * Stateless shared instance; returns whatever WeatherRepository.markAsCacheSource yields for the
 * WeatherDataSet.
 */
final class WeatherDataSetConverter implements rx.functions.Func1 {
  private static final WeatherDataSetConverter INSTANCE = new WeatherDataSetConverter();

  private WeatherDataSetConverter() {
  }

  public static rx.functions.Func1 getInstance() {
    return INSTANCE;
  }

  @Override
  public Object call(Object dataSet) {
    return WeatherRepository.markAsCacheSource((WeatherDataSet)dataSet);
  }
}
