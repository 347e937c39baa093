package com.brinedor.weather.api;

import com.brinedor.weather.api.model.WeatherModel;

import rx.functions.Func1;

/**
 * A single stateless instance is shared. Each WeatherModel goes to isCurrentWeather, and other
 * input throws ClassCastException.
 */
final class CurrentWeatherModelFilter implements Func1 {
    private static final CurrentWeatherModelFilter INSTANCE = new CurrentWeatherModelFilter();

    private CurrentWeatherModelFilter() {
    }

    public static Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object obj) {
        return WeatherRepository.isCurrentWeather((WeatherModel) obj);
    }
}
