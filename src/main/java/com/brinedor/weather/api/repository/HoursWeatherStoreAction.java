/*
 * Holds a repository and one name string, and hands each emitted WeatherHoursModel to
 * cacheHoursWeather under that name.
 */
package com.brinedor.weather.api.repository;

import com.brinedor.weather.api.model.WeatherHoursModel;

import rx.functions.Action1;

/*package*/ final class HoursWeatherStoreAction implements Action1<WeatherHoursModel> {
    private final WeatherRepository repository;
    private final String name;

    private HoursWeatherStoreAction(WeatherRepository repository, String name) {
        this.repository = repository;
        this.name = name;
    }

    public static Action1 of(WeatherRepository repo, String name){
        return new HoursWeatherStoreAction(repo, name);
    }

    @Override
    public void call(WeatherHoursModel model) {
        // The name never changes after creation.
        repository.cacheHoursWeather(name, model);
    }
}
