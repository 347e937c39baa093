/*
 * Binds a WeatherRepository so that each WeatherModel passed to call goes to that repository's
 * attachTimeZone, whose result is returned; non-WeatherModel input throws ClassCastException.
 */
package com.brinedor.weather.api;

import com.brinedor.weather.api.model.WeatherModel;

import rx.functions.Func1;

final class BoundWeatherModelMapper implements Func1 {
    private final WeatherRepository weatherService;

    private BoundWeatherModelMapper(WeatherRepository weatherRepository) {
        this.weatherService = weatherRepository;
    }

    /**
     * Returns a new mapper on every call, because each mapper holds its own repository.
     */
    public static Func1 of(WeatherRepository weatherRepository) {
        return new BoundWeatherModelMapper(weatherRepository);
    }

    private static Func1 create(WeatherRepository weatherRepository) {
        return new BoundWeatherModelMapper(weatherRepository);
    }

    @Override
    public Object call(Object obj) {
        return this.weatherService.attachTimeZone((WeatherModel) obj);
    }
}
