package com.brinedor.weather.api;

import com.brinedor.weather.api.model.WeatherModel;

import rx.functions.Func1;

/**
 * A single stateless instance is shared. Each WeatherModel goes to isWeatherPresent, and other
 * input throws ClassCastException.
 */
final /* synthetic */ class WeatherModelConverter2 implements Func1 {
    private static final WeatherModelConverter2 INSTANCE = new WeatherModelConverter2();

    private WeatherModelConverter2() {
    }

    public static Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object obj) {
        return WeatherRepository.isWeatherPresent((WeatherModel) obj);
    }
}
