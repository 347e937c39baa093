/*
 * Keeps a repository, a latitude, a longitude and a language. It then stores each emitted
 * TimeZoneModel through cacheTimeZone, so the time zone is kept under the coordinates it was
 * requested for.
 */
package com.brinedor.weather.api.repository;

import com.brinedor.weather.api.model.TimeZoneModel;

import rx.functions.Action1;

/*package*/ final class TimeZoneStoreAction implements Action1<TimeZoneModel> {
    private final WeatherRepository repository;
    private final float latitude;
    private final float longitude;
    private final String lang;

    private TimeZoneStoreAction(WeatherRepository repository, float lat, float lon, String lang) {
        this.repository = repository;
        latitude = lat;
        longitude = lon;
        this.lang = lang;
    }

    public static Action1 of(WeatherRepository repository, float lat, float lon, String lang){
        return new TimeZoneStoreAction(repository, lat, lon, lang);
    }

    @Override
    public void call(TimeZoneModel model) {
        // The raw float coordinates are passed here; this class does not format or round them.
        repository.cacheTimeZone(latitude, longitude, lang, model);
    }
}
