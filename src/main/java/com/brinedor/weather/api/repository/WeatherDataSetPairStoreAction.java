/*
 * Captures a repository, a country and a language, and passes each emitted WeatherDataSet to
 * cacheAcWeatherDataByCity. WeatherCacheRepository reads this data back by the same country and
 * language pair.
 */
package com.brinedor.weather.api.repository;

import com.brinedor.weather.apiv2.model.WeatherDataSet;

import rx.functions.Action1;

/*package*/ final class WeatherDataSetPairStoreAction implements Action1<WeatherDataSet> {
    private final WeatherRepository repository;
    private final String country;
    private final String lang;

    private WeatherDataSetPairStoreAction(WeatherRepository repository, String country, String lang) {
        this.repository = repository;
        this.country = country;
        this.lang = lang;
    }

    public static Action1 of(WeatherRepository repository, String country, String lang){
        return new WeatherDataSetPairStoreAction(repository, country, lang);
    }

    @Override
    public void call(WeatherDataSet dataSet) {
        // Country and language are fixed at creation, so every dataset from one stream shares
        // them.
        repository.cacheAcWeatherDataByCity(country, lang, dataSet);
    }
}
