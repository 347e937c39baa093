package com.brinedor.weather.api;

/**
 * Stateless; returns WeatherRepository.timeZoneFallback's result for the given Throwable.
 */
final class ThrowableMapper implements rx.c.p {
  private static final ThrowableMapper INSTANCE = new ThrowableMapper();

  private ThrowableMapper() {
  }

  public static rx.c.p getInstance() {
    return INSTANCE;
  }

  @Override
  public Object call(Object throwable) {
    return WeatherRepository.timeZoneFallback((Throwable)throwable);
  }
}
