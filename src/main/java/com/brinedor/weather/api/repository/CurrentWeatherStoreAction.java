/*
 * Captures a repository, country, state and language once. It then hands each emitted WeatherModel
 * to cacheCityCurrentWeather with those values, so the current weather is stored under the place
 * named at creation.
 */
package com.brinedor.weather.api.repository;

import com.brinedor.weather.api.model.WeatherModel;

import rx.functions.Action1;

/*package*/ final class CurrentWeatherStoreAction implements Action1<WeatherModel> {
    private final WeatherRepository repository;
    private final String country;
    private final String state;
    private final String lang;

    private CurrentWeatherStoreAction(WeatherRepository repository, String country, String state, String lang) {
        this.repository = repository;
        this.country = country;
        this.state = state;
        this.lang = lang;
    }

    public static Action1 of(WeatherRepository repo, String country, String state, String lang){
        return new CurrentWeatherStoreAction(repo, country, state, lang);
    }

    @Override
    public void call(WeatherModel model) {
        // The fields never change after of, so every model this action sees goes under the same
        // country, state and language.
        repository.cacheCityCurrentWeather(country, state, lang, model);
    }
}
