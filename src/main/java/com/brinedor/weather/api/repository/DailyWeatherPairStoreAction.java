/*
 * Captures a repository, country, state and language. It then forwards each emitted
 * WeatherDailyModel to cacheCityDailyWeather, so the daily forecast is stored under the place it
 * was requested for.
 */
package com.brinedor.weather.api.repository;

import com.brinedor.weather.api.model.WeatherDailyModel;

import rx.functions.Action1;

/*package*/ final class DailyWeatherPairStoreAction implements Action1<WeatherDailyModel> {
    private final WeatherRepository repository;
    private final String country;
    private final String state;
    private final String lang;

    private DailyWeatherPairStoreAction(WeatherRepository repository, String country, String state, String lang) {
        this.repository = repository;
        this.country = country;
        this.state = state;
        this.lang = lang;
    }

    public static Action1 of(WeatherRepository repo, String country, String state, String lang){
        return new DailyWeatherPairStoreAction(repo, country, state, lang);
    }

    @Override
    public void call(WeatherDailyModel model) {
        // The same three place values are used for every model this instance receives.
        repository.cacheCityDailyWeather(country, state, lang, model);
    }
}
