package com.brinedor.weather.api;

import com.brinedor.weather.apiv2.model.WeatherDataSet;

/**
 * Stateless shared instance; returns WeatherRepository.isDataSetFresh for the cast WeatherDataSet.
 */
final class WeatherDataSetProcessor implements rx.c.p {
  private static final WeatherDataSetProcessor INSTANCE = new WeatherDataSetProcessor();

  private WeatherDataSetProcessor() {
  }

  public static rx.c.p getInstance() {
    return INSTANCE;
  }

  @Override
  public Object call(Object dataSet) {
    return WeatherRepository.isDataSetFresh((WeatherDataSet)dataSet);
  }
}
