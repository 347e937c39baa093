/*
 * A single shared, stateless function passes each WrapData to WeatherRepository.isSuccessful and
 * returns that check's result; any other input type throws ClassCastException.
 */
package com.brinedor.weather.api;

import com.brinedor.weather.api.model.WrapData;

import rx.functions.Func1;

final class SuccessfulWrapDataFilter implements Func1 {
    private static final SuccessfulWrapDataFilter INSTANCE = new SuccessfulWrapDataFilter();

    private SuccessfulWrapDataFilter() {
    }

    public static Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object obj) {
        return WeatherRepository.isSuccessful((WrapData) obj);
    }
}
