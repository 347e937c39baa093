/*
 * A stateless Func1 shared as one instance, which casts each item to WeatherModel and returns
 * WeatherDataManager.mapModel's result unchanged.
 */
package com.brinedor.weather.api;

import com.brinedor.weather.api.model.WeatherModel;

import rx.functions.Func1;

final class WeatherModelMapper implements Func1 {
    private static final WeatherModelMapper INSTANCE = new WeatherModelMapper();

    private WeatherModelMapper() {
    }

    public static Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object obj) {
        return WeatherDataManager.mapModel((WeatherModel) obj);
    }
}
