/*
 * A stateless RxJava map function kept as one shared instance. It passes each WeatherDataSet
 * through WeatherDataManager.markAsRemoteSource and emits whatever that method returns.
 */
package com.brinedor.weather.api;

import com.brinedor.weather.apiv2.model.WeatherDataSet;

import rx.functions.Func1;

final class WeatherDataMapper implements Func1<WeatherDataSet, WeatherDataSet> {
    private static final WeatherDataMapper INSTANCE = new WeatherDataMapper();

    private WeatherDataMapper() {
    }

    public static Func1<WeatherDataSet, WeatherDataSet> getInstance() {
        return INSTANCE;
    }

    @Override public WeatherDataSet call(WeatherDataSet weatherData) {
        return WeatherDataManager.markAsRemoteSource(weatherData);
    }
}
