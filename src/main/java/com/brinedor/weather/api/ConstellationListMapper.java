/*
 * Wraps WeatherRepository.isConstellationListValid as an RxJava Func1, exposed through one shared
 * instance because it keeps no state.
 */
package com.brinedor.weather.api;

import com.brinedor.weather.api.model.ConstellationList;

final class ConstellationListMapper implements rx.functions.Func1 {
  private static final ConstellationListMapper INSTANCE = new ConstellationListMapper();

  private ConstellationListMapper() {
  }

  public static rx.functions.Func1 getInstance() {
    return INSTANCE;
  }

  @Override
  public Object call(Object list) {
    // Throws ClassCastException if the element is not a ConstellationList.
    return WeatherRepository.isConstellationListValid((ConstellationList)list);
  }
}
