/*
 * Wraps WeatherRepository.isDataSetFresh as an RxJava Func1, exposed through a single shared
 * instance since it keeps no state.
 */
package com.brinedor.weather.api;

import com.brinedor.weather.apiv2.model.WeatherDataSet;

final class WeatherDataSetProcessor implements rx.functions.Func1 {
  private static final WeatherDataSetProcessor INSTANCE = new WeatherDataSetProcessor();

  private WeatherDataSetProcessor() {
  }

  public static rx.functions.Func1 getInstance() {
    return INSTANCE;
  }

  @Override
  public Object call(Object dataSet) {
    // Throws ClassCastException unless the element is a WeatherDataSet.
    return WeatherRepository.isDataSetFresh((WeatherDataSet)dataSet);
  }
}
