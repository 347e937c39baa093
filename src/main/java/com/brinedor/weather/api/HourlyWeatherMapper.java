/*
 * Adapts an hourly forecast for flatMap. call casts the incoming item to WeatherHoursModel and
 * returns a zip of that forecast with the repository's time zone lookup for its lat, lon and
 * country.
 */
package com.brinedor.weather.api;

import com.brinedor.weather.api.model.TimeZoneModel;
import com.brinedor.weather.api.model.WeatherHoursModel;

import rx.Observable;
import rx.functions.Func1;

class HourlyWeatherMapper implements Func1 {
    final WeatherRepository repository;

    HourlyWeatherMapper(WeatherRepository repository) {
        this.repository = repository;
    }

    @Override
    public Object call(Object o) {
        return attachTimeZone((WeatherHoursModel) o);
    }

    public Observable<WeatherHoursModel> attachTimeZone(WeatherHoursModel hours) {
        // fetchTimeZone turns a miss or an error into a null item, so this zip still emits one
        // forecast, possibly with a null time zone.
        return Observable.zip(
                Observable.just(hours),
                repository.fetchTimeZone(
                        hours.getLat(),
                        hours.getLon(),
                        hours.getCountry()),
                HourlyWeatherMapper::withTimeZone
        );
    }

    static WeatherHoursModel withTimeZone(WeatherHoursModel hours, TimeZoneModel timeZone) {
        hours.setTimeZoneModel(timeZone);
        return hours;
    }
}
