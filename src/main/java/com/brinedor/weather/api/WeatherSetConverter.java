/*
 * A stateless Func1 shared as one instance, which casts each item to WeatherSetModel and returns
 * WeatherDataManager.mapSet's result unchanged.
 */
package com.brinedor.weather.api;

import com.brinedor.weather.api.model.WeatherSetModel;

import rx.functions.Func1;

final class WeatherSetConverter implements Func1 {
    private static final WeatherSetConverter INSTANCE = new WeatherSetConverter();

    private WeatherSetConverter() {
    }

    public static Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object obj) {
        return WeatherDataManager.mapSet((WeatherSetModel) obj);
    }
}
