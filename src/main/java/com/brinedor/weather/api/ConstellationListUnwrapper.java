package com.brinedor.weather.api;

import com.brinedor.weather.api.model.ConstellationList;

/**
 * Stateless; returns unWrap() of the list, so a null list throws NullPointerException.
 */
final class ConstellationListUnwrapper implements rx.c.p {
  private static final ConstellationListUnwrapper INSTANCE = new ConstellationListUnwrapper();

  private ConstellationListUnwrapper() {
  }

  public static rx.c.p getInstance() {
    return INSTANCE;
  }

  @Override
  public Object call(Object list) {
    return ((ConstellationList)list).unWrap();
  }
}
