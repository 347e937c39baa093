package com.brinedor.weather.api;

import com.brinedor.weather.api.model.WeatherHoursModel;

import rx.functions.Func1;

/**
 * A single stateless instance is shared. Each WeatherHoursModel goes to isHoursValid, and other
 * input throws ClassCastException.
 */
final class WeatherHoursMapper implements Func1 {
    private static final WeatherHoursMapper INSTANCE = new WeatherHoursMapper();

    private WeatherHoursMapper() {
    }

    public static Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object obj) {
        return WeatherRepository.isHoursValid((WeatherHoursModel) obj);
    }
}
