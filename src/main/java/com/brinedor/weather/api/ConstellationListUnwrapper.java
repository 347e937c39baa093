/*
 * Exposes ConstellationList.unWrap as an RxJava Func1 through a single shared instance, since the
 * step holds no state.
 */
package com.brinedor.weather.api;

import com.brinedor.weather.api.model.ConstellationList;

final class ConstellationListUnwrapper implements rx.functions.Func1 {
  private static final ConstellationListUnwrapper INSTANCE = new ConstellationListUnwrapper();

  private ConstellationListUnwrapper() {
  }

  public static rx.functions.Func1 getInstance() {
    return INSTANCE;
  }

  @Override
  public Object call(Object list) {
    // A null element throws NullPointerException here, because unWrap is called on it.
    return ((ConstellationList)list).unWrap();
  }
}
