/*
 * Adapts a daily forecast for flatMap. call casts the incoming item to WeatherDailyModel and
 * returns a zip of that forecast with the repository's time zone lookup for its lat, lon and
 * country.
 */
package com.brinedor.weather.api;

import com.brinedor.weather.api.model.TimeZoneModel;
import com.brinedor.weather.api.model.WeatherDailyModel;

import rx.Observable;
import rx.functions.Func1;

class DailyWeatherMapper implements Func1 {
    final WeatherRepository repository;

    DailyWeatherMapper(WeatherRepository repository) {
        this.repository = repository;
    }

    @Override
    public Object call(Object o) {
        return attachTimeZone((WeatherDailyModel) o);
    }

    public Observable<WeatherDailyModel> attachTimeZone(WeatherDailyModel daily) {
        // fetchTimeZone turns a miss or an error into a null item, so this zip still emits one
        // forecast, possibly with a null time zone.
        return Observable.zip(
                Observable.just(daily),
                repository.fetchTimeZone(
                        daily.getLat(),
                        daily.getLon(),
                        daily.getCountry()),
                DailyWeatherMapper::withTimeZone);
    }

    static WeatherDailyModel withTimeZone(WeatherDailyModel daily, TimeZoneModel timeZone) {
        daily.setTimeZoneModel(timeZone);
        return daily;
    }
}
