/*
 * A pass-through RxJava Func1 step that applies a side effect to each weather data set before it
 * moves on downstream.
 */
package com.brinedor.weather.api;

import com.brinedor.weather.apiv2.model.WeatherDataSet;

/**
 * Stateless shared instance; marks each WeatherDataSet through WeatherRepository.markAsCacheSource
 * and returns it.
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
    // Any result of markAsCacheSource is ignored. The same dataSet object is returned, so the
    // stream element keeps its identity.
    WeatherRepository.markAsCacheSource((WeatherDataSet)dataSet);
    return dataSet;
  }
}
