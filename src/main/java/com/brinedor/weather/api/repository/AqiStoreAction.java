/*
 * Binds a WeatherRepository plus a country, state and language when it is created. It then passes
 * every AqiModel it receives to cacheAqi under that same place, so a stream can store its results
 * under the place it was asked for.
 */
package com.brinedor.weather.api.repository;

import com.brinedor.weather.api.model.AqiModel;

import rx.functions.Action1;

/*package*/ final class AqiStoreAction implements Action1<AqiModel> {
    private final WeatherRepository repository;
    private final String country;
    private final String state;
    private final String lang;

    private AqiStoreAction(WeatherRepository repository, String country, String state, String lang) {
        this.repository = repository;
        this.country = country;
        this.state = state;
        this.lang = lang;
    }

    /**
     * Returns a raw Action1, so the element type is not checked where it is subscribed.
     */
    public static Action1 of(WeatherRepository repo, String country, String state, String lang){
        return new AqiStoreAction(repo, country, state, lang);
    }

    @Override
    public void call(AqiModel model) {
        repository.cacheAqi(country, state, lang, model);
    }
}
