/*
 * Adapts the static WeatherRepository.hasData check into one shared Func1 that maps a WrapData of
 * WeatherModel to a Boolean.
 */
package com.brinedor.weather.api.repository;

import com.brinedor.weather.api.model.WeatherModel;
import com.brinedor.weather.api.model.WrapData;

import rx.functions.Func1;

/*package*/ final class WrapDataLoaderFunc implements Func1<WrapData<WeatherModel>, Boolean> {
    private static final Func1 INSTANCE = new WrapDataLoaderFunc();

    private WrapDataLoaderFunc() {
    }

    public static Func1 instance() {
        return INSTANCE;
    }

    @Override
    public Boolean call(WrapData<WeatherModel> data) {
        // The wrapper is passed as it is, and a null wrapper reaches hasData unchanged.
        return WeatherRepository.hasData(data);
    }
}
