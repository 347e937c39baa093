package com.brinedor.weather.api;

import com.brinedor.weather.api.model.WeatherDailyModel;

import rx.functions.Func1;

/**
 * A single stateless instance is shared. Each WeatherDailyModel goes to isDailyValid, and other
 * input throws ClassCastException.
 */
final class WeatherDailyMapper implements Func1 {
    private static final WeatherDailyMapper INSTANCE = new WeatherDailyMapper();

    private WeatherDailyMapper() {
    }

    public static Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object obj) {
        return WeatherRepository.isDailyValid((WeatherDailyModel) obj);
    }
}
