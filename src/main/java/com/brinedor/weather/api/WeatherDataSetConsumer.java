/*
 * An RxJava Action1 that hands each WeatherDataSet to the static WeatherRepository.saveDataSet.
 * One instance is shared.
 */
package com.brinedor.weather.api;

import com.brinedor.weather.apiv2.model.WeatherDataSet;

final class WeatherDataSetConsumer implements rx.functions.Action1 {
  private static final WeatherDataSetConsumer INSTANCE = new WeatherDataSetConsumer();

  private WeatherDataSetConsumer() {
  }

  public static rx.functions.Action1 getInstance() {
    return INSTANCE;
  }

  @Override
  public void call(Object dataSet) {
    // Throws ClassCastException unless the element is a WeatherDataSet.
    WeatherRepository.saveDataSet((WeatherDataSet)dataSet);
  }
}
