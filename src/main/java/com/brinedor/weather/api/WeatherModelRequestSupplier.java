/*
 * Adapts a WeatherDataManager to RxJava's Func0: create binds one manager, and each call() invokes
 * its requestWeatherModel and returns the result, so the request runs when called, not at
 * creation.
 */
package com.brinedor.weather.api;

import rx.functions.Func0;

final class WeatherModelRequestSupplier implements Func0 {
    private final WeatherDataManager manager;

    private WeatherModelRequestSupplier(WeatherDataManager manager) {
        this.manager = manager;
    }

    public static Func0 create(WeatherDataManager manager) {
        return new WeatherModelRequestSupplier(manager);
    }

    private static Func0 createInternal(WeatherDataManager manager) {
        return new WeatherModelRequestSupplier(manager);
    }

    @Override
    public Object call() {
        return this.manager.requestWeatherModel();
    }
}
