/*
 * A single shared, stateless function returns WeatherRepository.isUvValid for each UvIndexModel it
 * receives; input of any other type throws ClassCastException.
 */
package com.brinedor.weather.api;

import com.brinedor.weather.api.model.UvIndexModel;

import rx.functions.Func1;

final class UvIndexMapper implements Func1 {
    private static final UvIndexMapper INSTANCE = new UvIndexMapper();

    private UvIndexMapper() {
    }

    public static Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object obj) {
        return WeatherRepository.isUvValid((UvIndexModel) obj);
    }
}
