/*
 * RxJava defer factory bound to one NotificationService. Each subscription calls currentWeather,
 * so the fallback uses the pager stored at subscription time, not the one present when the chain
 * was built.
 */
package com.brinedor.weather.notification;

import rx.functions.Func0;

final class WeatherSourceSupplier implements Func0 {
    private final NotificationService service;

    private WeatherSourceSupplier(NotificationService service) {
        this.service = service;
    }

    public static Func0 create(NotificationService service) {
        return new WeatherSourceSupplier(service);
    }

    @Override
    public Object call() {
        return service.currentWeather();
    }
}
