package com.brinedor.weather.api;

import com.brinedor.weather.api.model.WeatherModel;

import rx.functions.Func1;

/**
 * A single stateless instance is shared. Each WeatherModel goes to isWeatherPresent, and other
 * input throws ClassCastException.
 */
final class PresentWeatherModelFilter implements Func1 {
    private static final PresentWeatherModelFilter INSTANCE = new PresentWeatherModelFilter();

    private PresentWeatherModelFilter() {
    }

    public static Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object obj) {
        return WeatherRepository.isWeatherPresent((WeatherModel) obj);
    }
}
