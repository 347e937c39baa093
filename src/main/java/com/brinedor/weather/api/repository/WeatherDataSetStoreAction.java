/*
 * Holds a repository and one name string, and hands each emitted WeatherDataSet to
 * cacheAcWeatherData under that name.
 */
package com.brinedor.weather.api.repository;

import com.brinedor.weather.apiv2.model.WeatherDataSet;

import rx.functions.Action1;

/*package*/ final class WeatherDataSetStoreAction implements Action1<WeatherDataSet> {
    private final WeatherRepository repository;
    private final String name;

    private WeatherDataSetStoreAction(WeatherRepository repository, String name) {
        this.repository = repository;
        this.name = name;
    }

    public static Action1 of(WeatherRepository repository, String name){
        return new WeatherDataSetStoreAction(repository, name);
    }

    @Override
    public void call(WeatherDataSet dataSet) {
        // The name stays fixed for the life of the instance.
        repository.cacheAcWeatherData(name, dataSet);
    }
}
