package com.brinedor.weather.appwidget;

import com.brinedor.weather.base.message.Message2;

import rx.functions.Action1;

/**
 * Forwards each bus item, cast to Message2, to the service's handleEvent. Items of any other type
 * throw ClassCastException.
 */
final class WeatherWidgetServiceAction implements Action1 {
  private final WeatherWidgetService service;

  private WeatherWidgetServiceAction(WeatherWidgetService service) {
    this.service = service;
  }

  public static Action1 create(WeatherWidgetService service) {
    return new WeatherWidgetServiceAction(service);
  }

  @Override
  public void call(Object o) {
    service.handleEvent((Message2) o);
  }
}
