package com.brinedor.weather.api;

import com.brinedor.weather.api.model.ConstellationList;

/**
 * Stateless shared instance; casts to ConstellationList, so other input types throw
 * ClassCastException.
 */
final class ConstellationListMapper implements rx.c.p {
  private static final ConstellationListMapper INSTANCE = new ConstellationListMapper();

  private ConstellationListMapper() {
  }

  public static rx.c.p getInstance() {
    return INSTANCE;
  }

  @Override
  public Object call(Object list) {
    return WeatherRepository.isConstellationListValid((ConstellationList)list);
  }
}
