/*
 * Holds a repository and a single name string, and passes each emitted WeatherDailyModel to
 * cacheDailyWeather under that name.
 */
package com.brinedor.weather.api.repository;

import com.brinedor.weather.api.model.WeatherDailyModel;

import rx.functions.Action1;

/*package*/ final class DailyWeatherStoreAction implements Action1<WeatherDailyModel> {
    private final WeatherRepository repository;
    private final String name;

    private DailyWeatherStoreAction(WeatherRepository repository, String name) {
        this.repository = repository;
        this.name = name;
    }

    public static Action1 of(WeatherRepository repo, String name){
        return new DailyWeatherStoreAction(repo, name);
    }

    @Override
    public void call(WeatherDailyModel model) {
        // The name is fixed at creation, so every model goes under the same name.
        repository.cacheDailyWeather(name, model);
    }
}
