/*
 * Adapts a WeatherDataManager to RxJava's Func0: create binds one manager, and each call() invokes
 * its requestWeatherSet and returns that result at call time.
 */
package com.brinedor.weather.api;

import rx.functions.Func0;

final class WeatherSetRequestSupplier implements Func0 {
    private final WeatherDataManager manager;

    private WeatherSetRequestSupplier(WeatherDataManager manager) {
        this.manager = manager;
    }

    public static Func0 create(WeatherDataManager manager) {
        return new WeatherSetRequestSupplier(manager);
    }

    private static Func0 createInternal(WeatherDataManager manager) {
        return new WeatherSetRequestSupplier(manager);
    }

    @Override
    public Object call() {
        return this.manager.requestWeatherSet();
    }
}
