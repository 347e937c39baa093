/*
 * Behaves the same as WeatherSetRequestSupplier: create binds one WeatherDataManager, and each
 * call() invokes that manager's requestWeatherSet and returns the result unchanged.
 */
package com.brinedor.weather.api;

import rx.functions.Func0;

final class WeatherSetRequestSupplierAlt implements Func0 {
    private final WeatherDataManager manager;

    private WeatherSetRequestSupplierAlt(WeatherDataManager manager) {
        this.manager = manager;
    }

    public static Func0 create(WeatherDataManager manager) {
        return new WeatherSetRequestSupplierAlt(manager);
    }

    private static Func0 createInternal(WeatherDataManager manager) {
        return new WeatherSetRequestSupplierAlt(manager);
    }

    @Override
    public Object call() {
        return this.manager.requestWeatherSet();
    }
}
