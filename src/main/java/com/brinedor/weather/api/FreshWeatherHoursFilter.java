package com.brinedor.weather.api;

import com.brinedor.weather.api.model.WeatherHoursModel;

import rx.functions.Func1;

/**
 * A single stateless instance is shared. Each WeatherHoursModel goes to isHoursFresh, and other
 * input throws ClassCastException.
 */
final class FreshWeatherHoursFilter implements Func1 {
    private static final FreshWeatherHoursFilter INSTANCE = new FreshWeatherHoursFilter();

    private FreshWeatherHoursFilter() {
    }

    public static Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object obj) {
        return WeatherRepository.isHoursFresh((WeatherHoursModel) obj);
    }
}
