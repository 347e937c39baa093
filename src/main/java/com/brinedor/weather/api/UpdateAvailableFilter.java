/*
 * A single shared, stateless function returns WeatherRepository.isUpdateAvailable for each
 * WrapData it receives; input of any other type throws ClassCastException.
 */
package com.brinedor.weather.api;

import com.brinedor.weather.api.model.WrapData;

import rx.functions.Func1;

final class UpdateAvailableFilter implements Func1 {
    private static final UpdateAvailableFilter INSTANCE = new UpdateAvailableFilter();

    private UpdateAvailableFilter() {
    }

    public static Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object obj) {
        return WeatherRepository.isUpdateAvailable((WrapData) obj);
    }
}
