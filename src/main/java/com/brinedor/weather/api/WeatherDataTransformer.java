/*
 * An RxJava map function bound to one WeatherDataManager. Each WeatherDataSet goes through the
 * static markAsCacheSource together with that repository, and the result replaces the item.
 * Because it holds a repository, create builds one per repository.
 */
package com.brinedor.weather.api;

import com.brinedor.weather.apiv2.model.WeatherDataSet;

import rx.functions.Func1;

final class WeatherDataTransformer implements Func1<WeatherDataSet, WeatherDataSet> {
    private final WeatherDataManager repository;

    private WeatherDataTransformer(WeatherDataManager repository) {
        this.repository = repository;
    }

    public static Func1<WeatherDataSet, WeatherDataSet> create(WeatherDataManager repository) {
        return new WeatherDataTransformer(repository);
    }

    @Override public WeatherDataSet call(WeatherDataSet weatherData) {
        return WeatherDataManager.markAsCacheSource(repository, weatherData);
    }
}
