/*
 * A stateless Func1 shared as one instance, which casts each item to WeatherModel and returns
 * WeatherDataManager.convertModel's result; other types throw ClassCastException.
 */
package com.brinedor.weather.api;

import com.brinedor.weather.api.model.WeatherModel;

import rx.functions.Func1;

final class WeatherModelConverter implements Func1 {
    private static final WeatherModelConverter INSTANCE = new WeatherModelConverter();

    private WeatherModelConverter() {
    }

    public static Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object obj) {
        return WeatherDataManager.convertModel((WeatherModel) obj);
    }
}
