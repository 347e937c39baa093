/*
 * Exposes WeatherRepository.timeZoneFallback as an RxJava Func1 over Throwables, in one stateless
 * shared instance.
 */
package com.brinedor.weather.api;

final class ThrowableMapper implements rx.functions.Func1 {
  private static final ThrowableMapper INSTANCE = new ThrowableMapper();

  private ThrowableMapper() {
  }

  public static rx.functions.Func1 getInstance() {
    return INSTANCE;
  }

  @Override
  public Object call(Object throwable) {
    // Throws ClassCastException unless given a Throwable.
    return WeatherRepository.timeZoneFallback((Throwable)throwable);
  }
}
