/*
 * Converts each WeatherDataSet with WeatherRepository.toWeatherModel as an RxJava Func1, through
 * one stateless shared instance.
 */
package com.brinedor.weather.api;

import com.brinedor.weather.apiv2.model.WeatherDataSet;

final class WeatherDataSetMapper implements rx.functions.Func1 {
  private static final WeatherDataSetMapper INSTANCE = new WeatherDataSetMapper();

  private WeatherDataSetMapper() {
  }

  public static rx.functions.Func1 getInstance() {
    return INSTANCE;
  }

  @Override
  public Object call(Object dataSet) {
    // Throws ClassCastException unless the element is a WeatherDataSet.
    return WeatherRepository.toWeatherModel((WeatherDataSet)dataSet);
  }
}
