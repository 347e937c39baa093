/*
 * Single shared Rx error handler that hands each Throwable to WeatherWidget.ignoreError; it holds
 * no state, so one instance serves every subscription.
 */
package com.brinedor.weather.appwidget;

import rx.functions.Action1;

final class WeatherWidgetErrorAction implements Action1 {
  private static final WeatherWidgetErrorAction INSTANCE = new WeatherWidgetErrorAction();

  private WeatherWidgetErrorAction() {
  }

  public static Action1 instance() {
    return INSTANCE;
  }

  @Override
  public void call(Object o) {
    WeatherWidget.ignoreError((Throwable) o);
  }
}
