/*
 * RxJava side-effect action bound to one NotificationService. It stores each emitted WeatherPager
 * on the service through setPager, so later steps such as buildSetModel and currentWeather read
 * that pager.
 */
package com.brinedor.weather.notification;

import com.brinedor.weather.api.model.WeatherPager;

import rx.functions.Action1;

final class PagerAssigner implements Action1 {
    private final NotificationService service;

    private PagerAssigner(NotificationService service) {
        this.service = service;
    }

    public static Action1 create(NotificationService service) {
        return new PagerAssigner(service);
    }

    @Override
    public void call(Object o) {
        service.setPager((WeatherPager) o);
    }
}
