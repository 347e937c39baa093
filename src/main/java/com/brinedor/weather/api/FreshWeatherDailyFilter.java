package com.brinedor.weather.api;

import com.brinedor.weather.api.model.WeatherDailyModel;

import rx.functions.Func1;

/**
 * A single stateless instance is shared. Each WeatherDailyModel goes to isDailyFresh, and other
 * input throws ClassCastException.
 */
final class FreshWeatherDailyFilter implements Func1 {
    private static final FreshWeatherDailyFilter INSTANCE = new FreshWeatherDailyFilter();

    private FreshWeatherDailyFilter() {
    }

    public static Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object obj) {
        return WeatherRepository.isDailyFresh((WeatherDailyModel) obj);
    }
}
