package com.brinedor.weather.apiv2;

import com.brinedor.weather.apiv2.model.WeatherDataSet;

import retrofit2.http.GET;
import retrofit2.http.Query;
import rx.Observable;

/**
 * AccuWeather widget feed (XML): current conditions, forecast days and hours of one place.
 * The int argument is the metric flag (1 = metric units).
 */
public interface WeatherApiV2 {

    @GET("weather-data.asp")
    Observable<WeatherDataSet> getWeatherDataSet(@Query("slat") float lat, @Query("slon") float lon,
                                                 @Query("langid") String lang, @Query("metric") int metric);

    @GET("weather-data.asp")
    Observable<WeatherDataSet> getWeatherDataSetByCity(@Query("location") String city, @Query("metric") int metric);
}
