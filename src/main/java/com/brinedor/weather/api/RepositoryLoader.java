/*
 * Adapts WeatherDataManager.loadWeatherData into an RxJava Func0 bound to one repository. Each
 * time an RxJava chain invokes call, the repository load runs again.
 */
package com.brinedor.weather.api;

import com.brinedor.weather.apiv2.model.WeatherDataSet;

import rx.functions.Func0;

final class RepositoryLoader implements Func0<WeatherDataSet> {
    private final WeatherDataManager repository;

    private RepositoryLoader(WeatherDataManager repository) {
        this.repository = repository;
    }

    public static Func0<WeatherDataSet> create(WeatherDataManager repository) {
        return new RepositoryLoader(repository);
    }

    @Override public WeatherDataSet call() {
        return repository.loadWeatherData();
    }
}
