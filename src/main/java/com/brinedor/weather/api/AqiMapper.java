/*
 * A single shared, stateless function hands each AqiModel to WeatherRepository.isAqiValid and
 * returns its result; any other input type throws ClassCastException.
 */
package com.brinedor.weather.api;

import com.brinedor.weather.api.model.AqiModel;

import rx.functions.Func1;

final class AqiMapper implements Func1 {
    private static final AqiMapper INSTANCE = new AqiMapper();

    private AqiMapper() {
    }

    public static Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object obj) {
        return WeatherRepository.isAqiValid((AqiModel) obj);
    }
}
