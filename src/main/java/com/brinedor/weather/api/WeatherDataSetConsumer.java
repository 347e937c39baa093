package com.brinedor.weather.api;

import com.brinedor.weather.apiv2.model.WeatherDataSet;

/**
 * Stateless; each WeatherDataSet is handed to WeatherRepository.saveDataSet, nothing is returned.
 */
final class WeatherDataSetConsumer implements rx.c.c {
  private static final WeatherDataSetConsumer INSTANCE = new WeatherDataSetConsumer();

  private WeatherDataSetConsumer() {
  }

  public static rx.c.c getInstance() {
    return INSTANCE;
  }

  @Override
  public void call(Object dataSet) {
    WeatherRepository.saveDataSet((WeatherDataSet)dataSet);
  }
}
