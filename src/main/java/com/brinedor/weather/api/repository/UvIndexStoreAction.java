/*
 * Keeps a repository and the coordinates and language of a request. Each emitted UvIndexModel is
 * passed to cacheUvIndex under those values.
 */
package com.brinedor.weather.api.repository;

import com.brinedor.weather.api.model.UvIndexModel;

import rx.functions.Action1;

/*package*/ final class UvIndexStoreAction implements Action1<UvIndexModel> {
    private final WeatherRepository repository;
    private final float latitude;
    private final float longitude;
    private final String lang;

    private UvIndexStoreAction(WeatherRepository repository, float lat, float lon, String lang) {
        this.repository = repository;
        latitude = lat;
        longitude = lon;
        this.lang = lang;
    }

    public static Action1 of(WeatherRepository repository, float lat, float lon, String lang){
        return new UvIndexStoreAction(repository, lat, lon, lang);
    }

    @Override
    public void call(UvIndexModel model) {
        // The float coordinates are passed through unformatted and stay the same for every model.
        repository.cacheUvIndex(latitude, longitude, lang, model);
    }
}
