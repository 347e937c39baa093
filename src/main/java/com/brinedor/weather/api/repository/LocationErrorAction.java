/*
 * Captures a latitude, longitude and language so that an error can be reported together with the
 * location and language of the request. It forwards each Throwable to
 * WeatherRepository.logV2Error.
 */
package com.brinedor.weather.api.repository;

import rx.functions.Action1;

/*package*/ final class LocationErrorAction implements Action1<Throwable> {
    private final float latitude;
    private final float longitude;
    private final String language;

    private LocationErrorAction(float lat, float lon, String lang) {
        latitude = lat;
        longitude = lon;
        language = lang;
    }

    public static Action1 of(float latitude, float longitude, String language){
        return new LocationErrorAction(latitude, longitude, language);
    }

    @Override
    public void call(Throwable throwable) {
        // The error arrives with the coordinates and language recorded at creation.
        WeatherRepository.logV2Error(latitude, longitude, language, throwable);
    }
}
