/*
 * Adapts the static WeatherRepository.hasValidData check into one shared Func1 that maps a
 * WrapData of WeatherDataSet to a Boolean.
 */
package com.brinedor.weather.api.repository;

import com.brinedor.weather.api.model.WrapData;
import com.brinedor.weather.apiv2.model.WeatherDataSet;

import rx.functions.Func1;

/*package*/ final class WrapDataMapFunc implements Func1<WrapData<WeatherDataSet>, Boolean> {
    private static final Func1 INSTANCE = new WrapDataMapFunc();

    private WrapDataMapFunc() {
    }

    public static Func1 instance() {
        return INSTANCE;
    }

    @Override
    public Boolean call(WrapData<WeatherDataSet> model) {
        // The wrapper is handed over unchanged, so any null handling lives in hasValidData.
        return WeatherRepository.hasValidData(model);
    }
}
