/*
 * Turns WeatherRepository.wallpaperFallback into an RxJava Func1 that maps a Throwable to a
 * result, through one shared instance.
 */
package com.brinedor.weather.api;

final class ThrowableHandler implements rx.functions.Func1 {
  private static final ThrowableHandler INSTANCE = new ThrowableHandler();

  private ThrowableHandler() {
  }

  public static rx.functions.Func1 getInstance() {
    return INSTANCE;
  }

  @Override
  public Object call(Object throwable) {
    // The argument must be a Throwable, or the cast fails.
    return WeatherRepository.wallpaperFallback((Throwable)throwable);
  }
}
