/*
 * Wraps a WeatherRepository as a no-argument function whose call runs fetchRemoteSource and
 * returns its result.
 */
package com.brinedor.weather.api;

import rx.functions.Func0;

final class CurrentDataSupplier implements Func0 {
    private final WeatherRepository weatherService;

    private CurrentDataSupplier(WeatherRepository weatherRepository) {
        this.weatherService = weatherRepository;
    }

    public static Func0 of(WeatherRepository weatherRepository) {
        return new CurrentDataSupplier(weatherRepository);
    }

    private static Func0 create(WeatherRepository weatherRepository) {
        return new CurrentDataSupplier(weatherRepository);
    }

    @Override
    public Object call() {
        // The fetch runs when call is invoked, not when the supplier is built, so each invocation
        // triggers its own fetchRemoteSource run.
        return this.weatherService.fetchRemoteSource();
    }
}
