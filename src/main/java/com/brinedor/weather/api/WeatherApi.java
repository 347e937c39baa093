/*
 * Declares the weather code's HTTP calls as annotated interface methods for a Retrofit client,
 * each giving an RxJava Observable of the parsed response model. Relative paths such as
 * data/2.5/weather resolve against the client's base URL, while a full URL in an annotation
 * replaces it. Each argument becomes a query parameter except getUvIndex's location, which fills a
 * path segment, and no request is sent until the Observable is subscribed to.
 */
package com.brinedor.weather.api;

import com.brinedor.weather.api.model.AqiModel;
import com.brinedor.weather.api.model.ConstellationModel;
import com.brinedor.weather.api.model.GoCityModelList;
import com.brinedor.weather.api.model.HoroscopeModel;
import com.brinedor.weather.api.model.TimeZoneModel;
import com.brinedor.weather.api.model.UpdateModel;
import com.brinedor.weather.api.model.UvIndexModel;
import com.brinedor.weather.api.model.WallpaperCateList;
import com.brinedor.weather.api.model.WallpaperModelList;
import com.brinedor.weather.api.model.WeatherDailyModel;
import com.brinedor.weather.api.model.WeatherHoursModel;
import com.brinedor.weather.api.model.WeatherModel;
import com.brinedor.weather.api.model.WeatherSearchResult;
import com.brinedor.weather.api.model.WrapData;
import com.brinedor.weather.api.model.WrapDataList;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface WeatherApi {
    /**
     * Looks up current conditions by coordinates; each float argument is sent in its decimal
     * string form, so 51.5f goes out as lat=51.5.
     */
    @GET("data/2.5/weather")
    Observable<WeatherModel> getCurrentWeather(@Query("lat") float lat,
                                          @Query("lon") float ln,
                                          @Query("units") String units,
                                          @Query("APPID") String appid,
                                          @Query("lang") String lang);

    @GET("data/2.5/find")
    Observable<WeatherSearchResult> searchWeather(@Query("q") String name,
                                             @Query("type") String type,
                                             @Query("mode") String mode,
                                             @Query("APPID") String appid,
                                             @Query("lang") String lang);

    /**
     * Same path as getCurrentWeather, but the location is the q name instead of lat and lon, so
     * both methods yield a WeatherModel.
     */
    @GET("data/2.5/weather")
    Observable<WeatherModel> getWeatherByCity(@Query("q") String cityName,
                                          @Query("units") String units,
                                          @Query("APPID") String appid,
                                          @Query("lang") String lang);

    /**
     * The q value comes from the parameter named gcid, and the count arrives as hours but is sent
     * under the name cnt.
     */
    @GET("data/2.5/forecast")
    Observable<WeatherHoursModel> getHourlyForecastByCity(@Query("q") String gcid,
                                                      @Query("units") String units,
                                                      @Query("APPID") String appid,
                                                      @Query("cnt") int hours,
                                                      @Query("lang") String lang);

    /**
     * Here the count parameter comes before units in the argument order, unlike the hourly call,
     * so callers must pass it second.
     */
    @GET("data/2.5/forecast/daily")
    Observable<WeatherDailyModel> getDailyForecastByCity(@Query("q") String cityId,
                                                     @Query("cnt") int media,
                                                     @Query("units") String units,
                                                     @Query("APPID") String apiId,
                                                     @Query("lang") String lang);

    @GET("data/2.5/forecast")
    Observable<WeatherHoursModel> getHourlyForecast(@Query("lat") float lat,
            @Query("lon") float ln,
            @Query("units") String units,
            @Query("APPID") String appid,
            @Query("cnt") int cnt,
            @Query("lang") String lang);

    @GET("data/2.5/forecast/daily")
    Observable<WeatherDailyModel> getDailyForecast(@Query("lat") float lat,
            @Query("lon") float ln,
            @Query("cnt") int medeau,
            @Query("units") String units,
            @Query("APPID") String appid,
            @Query("lang") String lang);

    /**
     * The location argument replaces {location} in the path and is URL-encoded by default, and the
     * key goes under the lowercase appid name.
     */
    @GET("v3/uvi/{location}/current.json")
    Observable<UvIndexModel> getUvIndex(@Path("location") String location,
                                    @Query("appid") String appid);

    /**
     * Sent as POST with all values in the query string and no body; ps is a float, so a value of 1
     * is sent as 1.0.
     */
    @POST("http://goweatherex.3g.cn/goweatherex/city/search")
    Observable<GoCityModelList> searchGoCity(@Query("k") String key,
                                          @Query("lang") String lang,
                                          @Query("ps") float ps);

    @POST("http://backend.example/open/horoscope")
    Observable<HoroscopeModel> getHoroscope(@Query("channel_id") int channelid);

    /**
     * The AqiModel arrives inside WrapData, so callers must unwrap it before checks such as
     * isAqiValid, which takes a bare AqiModel.
     */
    @POST ("http://backend.example/open/weather/aqi")
    Observable<WrapData<AqiModel>> getAqi(@Query("kw")String keyword,@Query("lang")String lang);

    @GET("http://images.example/screen/lists")
    Observable<WallpaperModelList> getWallpapers(@Query("package")String packageid,
                                              @Query("category_id") int categoryId,
                                              @Query("limit") int limit,
                                              @Query("mixid") long mixid);

    @GET("http://images.example/screen/category")
    Observable<WallpaperCateList> getWallpaperCategories(@Query("package") String packageid,
                                       @Query("lang") String lang);

    @POST("http://backend.example/open/versionCheck")
    Observable<WrapData<UpdateModel>> checkUpdate(@Query("app") String app);

    @POST("http://backend.example/open/zodiac")
    Observable<WrapDataList<ConstellationModel>> getConstellations(@Query("lang") String lang);

    /**
     * Unlike getCurrentWeather, the longitude goes out as lng, and the country string is sent
     * alongside the coordinates.
     */
    @POST("http://backend.example/open/weather/timezoneId")
    Observable<WrapData<TimeZoneModel>> getTimeZone(@Query("lat") float lat, @Query("lng") float lng,@Query("country") String country);
}
