package com.brinedor.weather.api;

import com.brinedor.weather.api.model.WeatherModel;

import rx.functions.Func1;

/**
 * A single stateless instance is shared. Each WeatherModel goes to isFreshWeather, and other input
 * throws ClassCastException.
 */
final class FreshWeatherModelFilter implements Func1 {
    private static final FreshWeatherModelFilter INSTANCE = new FreshWeatherModelFilter();

    private FreshWeatherModelFilter() {
    }

    public static Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object obj) {
        return WeatherRepository.isFreshWeather((WeatherModel) obj);
    }
}
