/*
 * Captures a repository, country, state and language. It then passes each emitted
 * WeatherHoursModel to cacheCityHoursWeather, so the hourly forecast is stored under the place it
 * was requested for.
 */
package com.brinedor.weather.api.repository;

import com.brinedor.weather.api.model.WeatherHoursModel;

import rx.functions.Action1;

/*package*/ final class HoursWeatherPairStoreAction implements Action1<WeatherHoursModel> {
    private final WeatherRepository repository;
    private final String country;
    private final String state;
    private final String lang;

    private HoursWeatherPairStoreAction(WeatherRepository repository, String country, String state, String lang) {
        this.repository = repository;
        this.country = country;
        this.state = state;
        this.lang = lang;
    }

    public static Action1 of(WeatherRepository repo, String country, String state, String lang){
        return new HoursWeatherPairStoreAction(repo, country, state, lang);
    }

    @Override
    public void call(WeatherHoursModel model) {
        // The place values stay fixed after of, so every model from this stream shares one
        // country, state and language.
        repository.cacheCityHoursWeather(country, state, lang, model);
    }
}
