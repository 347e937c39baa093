/*
 * Declares the weather-related data operations as methods that each return an RxJava 1 Observable
 * of a model type. They cover wallpaper categories and pages, current, hourly and daily weather,
 * horoscopes, constellations, air quality, UV index, time zone and combined data sets.
 */
package com.brinedor.weather.api.repository;

import com.brinedor.weather.api.model.AqiModel;
import com.brinedor.weather.api.model.ConstellationList;
import com.brinedor.weather.api.model.HoroscopeModel;
import com.brinedor.weather.api.model.TimeZoneModel;
import com.brinedor.weather.api.model.UvIndexModel;
import com.brinedor.weather.api.model.WallpaperCateList;
import com.brinedor.weather.api.model.WallpaperModelList;
import com.brinedor.weather.api.model.WeatherDailyModel;
import com.brinedor.weather.api.model.WeatherHoursModel;
import com.brinedor.weather.api.model.WeatherModel;
import com.brinedor.weather.apiv2.model.WeatherDataSet;

import rx.Observable;

public interface WeatherApi {
    Observable<WallpaperCateList>   fetchWallpaperCategories();
    /**
     * Takes coordinates plus a days count; fetchHourlyWeatherByName takes the same values preceded
     * by city and state strings.
     */
    Observable<WeatherHoursModel>  fetchHourlyWeather(float latitude, float longitude, int days, String timestamp);
    Observable<WeatherModel>       fetchWeather(float latitude, float longitude, String timestamp);
    Observable<HoroscopeModel>     fetchHoroscope(int id);
    /**
     * page is an int while id is a long, so callers must not pass them in swapped order.
     */
    Observable<WallpaperModelList>  fetchWallpapers(int page, long id);
    /**
     * Both this method and fetchWeatherSet yield a WeatherDataSet; only this one takes a leading
     * language string.
     */
    Observable<WeatherDataSet>   fetchWeatherDataSet(String language,float latitude, float longitude, String timestamp);
    Observable<WeatherHoursModel>  fetchHourlyWeatherByName(String city, String state, float latitude, float longitude, int days, String timestamp);
    /**
     * The last String argument here is named timezone, while the sibling methods name that
     * position timestamp.
     */
    Observable<WeatherModel>       fetchWeatherByName(String cityName, String subName, float lat, float lon, String timezone);
    /**
     * Unlike the float-based methods, this one takes latitude and longitude as Strings, after a
     * language string.
     */
    Observable<AqiModel> fetchAqi(String language,String latitude, String longitude);
    Observable<ConstellationList> fetchConstellations();
    Observable<WeatherDailyModel> fetchDailyWeather(float latitude, float longitude, String timestamp);
    Observable<WeatherDailyModel> fetchDailyWeatherByName(String city, String state, float latitude, float longitude,
                                                 String timestamp);
    Observable<UvIndexModel> fetchUvIndex(float latitude, float longitude, String timestamp);
    Observable<TimeZoneModel> fetchTimeZone(float latitude, float longitude, String timestamp);
    Observable<WeatherDataSet> fetchWeatherSet(float latitude, float longitude, String timestamp);

}
