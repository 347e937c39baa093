/*
 * Fetches current, hourly and daily weather, UV index, AQI, time zone, wallpapers, constellations
 * and horoscopes from a v1 client and a v2 client as RxJava Observables, and stores fetched
 * results in a memory cache and a disk cache. Most fetches attach a doOnNext step that marks the
 * model as coming from the network, stamps the current time and saves it under a key from
 * CacheKeyBuilder, so saving happens as each item passes, before the subscriber receives it.
 * Location lookups are keyed either by rounded coordinates plus key or by city, country and key.
 * The by-name variants send coordinates instead of the name when they are valid. Some streams turn
 * errors into an empty completion, while others log them to Analytics and still pass them on.
 */
package com.brinedor.weather.api.repository;

import android.text.TextUtils;

import com.brinedor.weather.api.CacheKeyBuilder;
import com.brinedor.weather.api.cache.WeatherCache;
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
import com.brinedor.weather.api.model.WrapData;
import com.brinedor.weather.api.model.WrapDataList;
import com.brinedor.weather.apiv2.WeatherApiV2;
import com.brinedor.weather.apiv2.model.WeatherDataSet;
import com.brinedor.weather.base.format.Analytics;
import com.brinedor.weather.base.format.WindFormat;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Locale;

import rx.Observable;

/**
 * 天气数据仓库实现
 *
 */
public class WeatherRepository implements WeatherApi {

    /**
     * Sent as the last argument of every v2 data-set request.
     */
    private static final int SINGLE_SOURCE = 1;

    /**
     * Hourly requests always send this fixed entry count.
     */
    private static final int HOURS_COUNT = 8;

    /**
     * Page size for wallpaper requests; fetchWallpapers passes its count argument next to it.
     */
    private static final int PAGE_SIZE = 20;

    /**
     * Number of days asked for by every daily forecast request.
     */
    private static final int DAILY_DAYS = 14;

    /**
     * Unit system sent with every v1 weather and forecast request.
     */
    private static final String UNITS = "metric";

    /**
     * Three-decimal pattern used only for UV index cache keys, e.g. 31.23456 becomes "31.235".
     */
    private DecimalFormat preciseFormat = new DecimalFormat("#.###");

    /**
     * Two-decimal pattern for coordinate and time zone cache keys; trailing zeros are dropped, so
     * 31.10 gives "31.1".
     */
    private DecimalFormat roundFormat = new DecimalFormat("#.##");


    /**
     * Written next to diskCache on each save, except constellations and horoscopes, which go to
     * disk only.
     */
    private WeatherCache memCache;

    private WeatherCache diskCache;

    /**
     * Turns a prefix string plus key parts into each cache key used below.
     */
    private CacheKeyBuilder keyBuilder;

    private WeatherApiV2 apiV2;

    /**
     * The v1 client, named in full because this class implements an interface of the same simple
     * name.
     */
    private com.brinedor.weather.api.WeatherApi api;

    /**
     * Language code sent with v1 weather, forecast and UV requests; wallpaper and constellation
     * calls read the device locale instead.
     */
    private String language;


    public WeatherRepository(com.brinedor.weather.api.WeatherApi api,
                             WeatherApiV2 apiV2,
                             String language,
                             CacheKeyBuilder keyBuilder,
                             WeatherCache memCache,
                             WeatherCache diskCache) {
        this.api = api;
        this.apiV2 = apiV2;
        this.language = language;
        this.keyBuilder = keyBuilder;
        this.memCache = memCache;
        this.diskCache = diskCache;
    }

    /**
     * 根据经纬度获取今日天气
     *
     * @return WeatherModel
     */
    @Override
    public Observable<WeatherModel> fetchWeather(float lat, float lon, String key) {
        // doOnError only logs, so the error still reaches the subscriber; successful results are
        // cached before being emitted.
        return api.getCurrentWeather(lat, lon, UNITS, language, key)
                .doOnNext(w -> cacheCurrentWeather(at(lat, lon, key), w))
                .doOnError(error -> logWeatherError(error));
    }

    /**
     * The place part of the coordinate cache keys: both coordinates to two decimals, then key.
     */
    private String at(float lat, float lon, String key) {
        // Example: lat 31.2345, lon 121.4567, key "k" gives "31.23,121.46,k", so points that round
        // to the same place share one entry.
        return roundFormat.format(lat) + "," + roundFormat.format(lon) + "," + key;
    }

    /**
     * Null results are skipped; otherwise the model is stamped and saved to memory, then disk,
     * under the current-weather prefix.
     */
    private void cacheCurrentWeather(String key, WeatherModel w) {
        if (w != null) {
            w.setFromNetwork(true);
            w.setCreateTime(System.currentTimeMillis());
            String weatherKey = keyBuilder.build("current_weather_cache_key", key);
            memCache.saveWeather(weatherKey, w);
            diskCache.saveWeather(weatherKey, w);
        }
    }

    /**
     * 根据经纬度获取逐小时天气
     *
     * @return 逐小时气象数据
     */
    @Override
    public Observable<WeatherHoursModel> fetchHourlyWeather(float lat, float lon,
                                                            int hours, String key) {
        // No error step here, so failures reach the subscriber without being logged.
        return api.getHourlyForecast(lat, lon, UNITS, language, HOURS_COUNT, key)
                .doOnNext(h -> cacheHoursWeather(at(lat, lon, key), h));
    }

    void cacheHoursWeather(String key, WeatherHoursModel h) {
        if (h != null) {
            h.setFromNetwork(true);
            h.setCreateTime(System.currentTimeMillis());
            String hoursKey = keyBuilder.build("hours_weather_cache_key", key);
            memCache.saveHours(hoursKey, h);
            diskCache.saveHours(hoursKey, h);
        }
    }

    /**
     * 根据经纬度获取14日天气预报
     *
     * @return 14日天气预报
     */
    @Override
    public Observable<WeatherDailyModel> fetchDailyWeather(float lat, float lon, String key) {
        // Results are cached under the daily prefix with the same rounded coordinate key as
        // current weather.
        return api.getDailyForecast(lat, lon, DAILY_DAYS, UNITS, language, key)
                .doOnNext(m -> cacheDailyWeather(at(lat, lon, key), m));
    }

    void cacheDailyWeather(String key, WeatherDailyModel m) {
        if (m != null) {
            m.setFromNetwork(true);
            m.setCreateTime(System.currentTimeMillis());
            String dailyKey = keyBuilder.build("daily_weather_cache_key", key);
            memCache.saveDaily(dailyKey, m);
            diskCache.saveDaily(dailyKey, m);
        }
    }


    /**
     * 通过城市名称及所在国家获取天气实况
     *
     * @param city    城市名称
     * @param country 国家名称
     * @return WeatherModel
     */
    @Override
    public Observable<WeatherModel> fetchWeatherByName(String city, String country, float lat, float lon, String key) {
        // An empty city ends the stream at once with no request, even when the coordinates are
        // valid.
        if (TextUtils.isEmpty(city)) {
            return Observable.empty();
        }
        // Builds the name query, e.g. "Paris,FR", or just "Paris" when country is empty.
        StringBuilder builder = new StringBuilder(city);
        if (!TextUtils.isEmpty(country)) {
            builder.append(",").append(country);
        }
        Observable<WeatherModel> observable;
        // 有经纬度时用经纬度，否则用城市名称
        if (WindFormat.isValidCoordinate(lat, lon)) {
            observable = api.getCurrentWeather(lat, lon, UNITS, language, key);
        } else {
            observable = api.getWeatherByCity(builder.toString(), UNITS, language, key);
        }
        // The cache key uses city, country and key whichever request ran, so coordinate and name
        // lookups for one city share an entry.
        return observable
                .doOnNext(w -> cacheCityCurrentWeather(city, country, key, w))
                .doOnError(error -> logCityWeatherError(error));
    }

    void cacheCityCurrentWeather(String city, String country, String key, WeatherModel w) {
        if (w != null) {
            w.setFromNetwork(true);
            w.setCreateTime(System.currentTimeMillis());
            String weatherKey = keyBuilder.build("current_weather_cache_key", city, country, key);
            memCache.saveWeather(weatherKey, w);
            diskCache.saveWeather(weatherKey, w);
        }
    }

    /**
     * 通过城市名称及所在国家获取逐小时天气
     *
     * @param city    城市名称
     * @param country 国家名称
     * @return WeatherHoursModel
     */
    @Override
    public Observable<WeatherHoursModel> fetchHourlyWeatherByName(String city, String country,
                                                                  float lat, float lon,
                                                                  int cnt, String key) {
        if (TextUtils.isEmpty(city)) {
            return Observable.empty();
        }
        StringBuilder builder = new StringBuilder(city);
        if (!TextUtils.isEmpty(country)) {
            builder.append(",").append(country);
        }
        Observable<WeatherHoursModel> observable;
        // Same choice as fetchWeatherByName: valid coordinates win over the name query.
        if (WindFormat.isValidCoordinate(lat, lon)) {
            observable = api.getHourlyForecast(lat, lon, UNITS,
                    language, HOURS_COUNT, key);
        } else {
            observable = api.getHourlyForecastByCity(
                    builder.toString(), UNITS, language, HOURS_COUNT, key);
        }
        // Unlike the current-weather path, errors here are not logged.
        return observable.doOnNext(h -> cacheCityHoursWeather(city, country, key, h));
    }

    void cacheCityHoursWeather(String city, String country, String key, WeatherHoursModel h) {
        if (h != null) {
            h.setFromNetwork(true);
            h.setCreateTime(System.currentTimeMillis());
            String hoursKey = keyBuilder.build("hours_weather_cache_key", city, country, key);
            memCache.saveHours(hoursKey, h);
            diskCache.saveHours(hoursKey, h);
        }
    }

    /**
     * 通过城市名称及所在国家获取14日天气预报
     *
     * @param city    城市名称
     * @param country 国家名称
     * @return 14日天气预报
     */
    @Override
    public Observable<WeatherDailyModel> fetchDailyWeatherByName(String city, String country,
                                                                 float lat, float lon, String key) {
        if (TextUtils.isEmpty(city)) {
            return Observable.empty();
        } else {
            StringBuilder builder = new StringBuilder(city);
            if (!TextUtils.isEmpty(country)) {
                builder.append(",").append(country);
            }
            Observable<WeatherDailyModel> observable;
            if (WindFormat.isValidCoordinate(lat, lon)) {
                observable = api.getDailyForecast(lat, lon, DAILY_DAYS,
                        UNITS, language, key);
            } else {
                observable = api.getDailyForecastByCity(builder.toString(), DAILY_DAYS,
                        UNITS, language, key);
            }
            // Cached under the daily prefix keyed by city, country and key.
            return observable.doOnNext(m -> cacheCityDailyWeather(city, country, key, m));
        }
    }

    void cacheCityDailyWeather(String city, String country, String key, WeatherDailyModel m) {
        if (m != null) {
            m.setFromNetwork(true);
            m.setCreateTime(System.currentTimeMillis());
            String dailyKey = keyBuilder.build("daily_weather_cache_key", city, country, key);
            memCache.saveDaily(dailyKey, m);
            diskCache.saveDaily(dailyKey, m);
        }
    }


    /**
     * 根据经纬度拉紫外线数据
     *
     * @return 紫外线数据
     */
    @Override
    public Observable<UvIndexModel> fetchUvIndex(float lat, float lon, String key) {
        // Coordinates are truncated toward zero, e.g. 31.9 and -0.7 give "31,0"; key is not sent
        // and is used only for the cache key.
        String coord = ((int) lat) + "," + ((int) lon);
        return api.getUvIndex(coord, language)
                .doOnNext(m -> cacheUvIndex(lat, lon, key, m));
    }

    void cacheUvIndex(float lat, float lon, String key, UvIndexModel m) {
        if (m != null) {
            m.setFromNetwork(true);
            m.setCreateTime(System.currentTimeMillis());
            // The key uses the untruncated coordinates at three decimals, so points that send the
            // same request can still get separate entries.
            String uvIndexKey = keyBuilder.build("uv_index_prefix", preciseFormat.format(lat),
                    preciseFormat.format(lon), key);
            memCache.saveUvIndex(uvIndexKey, m);
            diskCache.saveUvIndex(uvIndexKey, m);
        }
    }

    /**
     * 通过城市名或国家name拉取AQI
     *
     * @return AQI模型
     */
    @Override
    public Observable<AqiModel> fetchAqi(String city, String country, String key) {
        // Only when both parts are empty is no request made; one part alone is enough.
        if (TextUtils.isEmpty(country) && TextUtils.isEmpty(city)) {
            return Observable.empty();
        }

        // Country comes first here, e.g. country "CN" and city "Beijing" give "CN,Beijing"; if
        // either is missing there is no comma.
        StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(country)) {
            builder.append(country);
        }
        if (!TextUtils.isEmpty(country) && !TextUtils.isEmpty(city)) {
            builder.append(",");
        }
        if (!TextUtils.isEmpty(city)) {
            builder.append(city);
        }

        // Responses that failed or carry no payload are dropped, the payload is cast to AqiModel,
        // and models without a PM2.5 value are dropped too; only the remaining ones are cached.
        return api.getAqi(builder.toString(), key)
                .filter(data -> hasValidData(data))
                .map(data -> (AqiModel) data.getData())
                .filter(aqiModel -> hasPm25(aqiModel))
                .doOnNext(m -> cacheAqi(city, country, key, m));
    }

    void cacheAqi(String city, String country, String key, AqiModel m) {
        if (m != null) {
            m.setFromNetwork(true);
            m.setCreateTime(System.currentTimeMillis());
            // Keyed by the original city and country, not by the joined query string.
            String aqiKey = keyBuilder.build("aqi_index_prefix", city, country, key);
            memCache.saveAqi(aqiKey, m);
            diskCache.saveAqi(aqiKey, m);
        }
    }

    /**
     * 根据经纬度获取时区数据
     *
     * @return 时区数据模型
     */
    @Override
    public Observable<TimeZoneModel> fetchTimeZone(float lat, float lon, String key) {
        // Wrappers without data are dropped, and any error becomes an empty completion, so a
        // caller cannot tell a failure from no data.
        return api.getTimeZone(lat, lon, key)
                .filter(wrapData -> hasData(wrapData))
                .map(wrapData -> (TimeZoneModel) wrapData.getData())
                .doOnNext(timeZoneModel -> cacheTimeZone(lat, lon, key, timeZoneModel))
                .onErrorResumeNext(Observable.empty());
    }

    void cacheTimeZone(float lat, float lon, String key, TimeZoneModel timeZoneModel) {
        // Time zone models are cached without the network flag or creation time the other models
        // get.
        if (timeZoneModel != null) {
            String tzKey = keyBuilder.build("time_zone_cache_key", roundFormat.format(lat),
                    roundFormat.format(lon), key);
            memCache.saveTimeZone(tzKey, timeZoneModel);
            diskCache.saveTimeZone(tzKey, timeZoneModel);
        }
    }

    @Override
    public Observable<WallpaperCateList> fetchWallpaperCategories() {
        // Sends a fixed string and the device language read at call time, not the language field.
        return api.getWallpaperCategories("com.example.temperature.weather", Locale.getDefault().getLanguage())
                .doOnNext(c -> cacheWallpaperCategories(c))
                .onErrorResumeNext(Observable.empty());
    }

    void cacheWallpaperCategories(WallpaperCateList c) {
        // Null or empty lists are not cached; here the model is saved before its network flag and
        // time are set.
        if (c != null && !c.isEmpty()) {
            // The key uses the device language read when the response arrives.
            String language = Locale.getDefault().getLanguage();
            String key = keyBuilder.build("key_wallpaper_cates_new", language);
            diskCache.saveWallpaperCates(key, c);
            memCache.saveWallpaperCates(key, c);

            c.setFromNetwork(true);
            c.setCreateTime(System.currentTimeMillis());
        }
    }

    @Override
    public Observable<WallpaperModelList> fetchWallpapers(int cateId, long count) {
        // Pages are not cached; errors become an empty stream.
        return api.getWallpapers("com.example.temperature.weather", cateId, PAGE_SIZE, count)
                .onErrorResumeNext(Observable.empty());
    }

    @Override
    public Observable<WeatherDataSet> fetchWeatherSet(float lat, float lon, String key) {
        // The v2 call takes key as its third argument, along with the single-source constant;
        // failures are logged by logV2Error and still passed on.
        return apiV2.getWeatherDataSet(lat, lon, key, SINGLE_SOURCE)
                .doOnNext(dataSet -> cacheAcWeatherData(at(lat, lon, key), dataSet))
                .doOnError(error -> logV2Error(lat, lon, key, error));
    }

    /**
     * There is no null check here; the data set is given a fixed source type and the freshness
     * fields before both caches are written.
     */
    void cacheAcWeatherData(String key, WeatherDataSet dataSet) {
        dataSet.setSourceType(2);
        dataSet.setFromNetwork(true);
        dataSet.setCreateTime(System.currentTimeMillis());
        String dataSetKey = keyBuilder.build("ac_weather_data_key", key);
        memCache.saveDataSet(dataSetKey, dataSet);
        diskCache.saveDataSet(dataSetKey, dataSet);
    }

    @Override
    public Observable<WeatherDataSet> fetchWeatherDataSet(String cityName, float lat, float lon, String context) {
        // Empty names end the stream at once, matching the v1 by-name methods.
        if (TextUtils.isEmpty(cityName))
            return Observable.empty();

        Observable<WeatherDataSet> v2;
        if (WindFormat.isValidCoordinate(lat, lon)) {
            v2 = apiV2.getWeatherDataSet(lat, lon, context, SINGLE_SOURCE);
        } else {
            v2 = apiV2.getWeatherDataSetByCity(cityName, SINGLE_SOURCE);
        }
        // Cached under city name and context; ignoreError does nothing, so errors reach the
        // subscriber unlogged.
        return v2.doOnNext(dataSet -> cacheAcWeatherDataByCity(cityName, context, dataSet))
                .doOnError(error -> ignoreError(error));
    }

    void cacheAcWeatherDataByCity(String cityName, String context, WeatherDataSet dataSet) {
        dataSet.setSourceType(2);
        dataSet.setFromNetwork(true);
        dataSet.setCreateTime(System.currentTimeMillis());
        String dataSetKey = keyBuilder.build("ac_weather_data_key", cityName, context);
        memCache.saveDataSet(dataSetKey, dataSet);
        diskCache.saveDataSet(dataSetKey, dataSet);
    }

    @Override
    public Observable<ConstellationList> fetchConstellations() {
        // The device language is read at call time rather than taken from the language field.
        String language = Locale.getDefault().getLanguage();
        return api.getConstellations(language)
                .filter(wp -> hasConstellationData(wp))
                .map(wp -> wrapConstellations(wp));
    }

    /**
     * Wraps the raw list for the caller, and saves the list to disk only, with no key.
     */
    ConstellationList wrapConstellations(WrapDataList c) {
        List data = c.getData();

        ConstellationList result = ConstellationList.wrap(data);
        result.setFromNetwork(true);
        result.setCreateTime(System.currentTimeMillis());

        diskCache.saveConstellations(data);
        return result;
    }


    @Override
    public Observable<HoroscopeModel> fetchHoroscope(int signId) {
        // Null responses are dropped before caching.
        return api.getHoroscope(signId)
                .filter(result -> result != null)
                .doOnNext(result -> cacheHoroscope(signId, result));
    }

    /**
     * Horoscopes are saved to disk only, keyed by sign id.
     */
    void cacheHoroscope(int signId, HoroscopeModel result) {
        result.setFromNetwork(true);
        result.setCreateTime(System.currentTimeMillis());
        String horoscopeKey = keyBuilder.build("horoscope_prefix", signId);
        diskCache.saveHoroscope(horoscopeKey, result);
    }

    /**
     * Requires a non-null wrapper, the success flag and a non-null payload.
     */
    static Boolean hasValidData(WrapData data) {
        return data != null && data.isSuccessed() && data.getData() != null;
    }

    /**
     * Does not check the model for null; it runs only after hasValidData has passed.
     */
    static Boolean hasPm25(AqiModel aqiModel) {
        return aqiModel.getPm25() != null;
    }


    /**
     * Unlike hasValidData, this ignores the success flag.
     */
    static Boolean hasData(WrapData wrapData) {
        return wrapData != null && wrapData.getData() != null;
    }


    /**
     * Checks only the payload; the wrapper itself is not checked for null.
     */
    static Boolean hasConstellationData(WrapDataList wp) {
        return wp.getData() != null;
    }

    /**
     * Logs the same event and parameters as logWeatherError.
     */
    static void logCityWeatherError(Throwable error) {
        Analytics.logEventWithParam("api请求失败", "v1", error.getMessage());
    }

    static void logWeatherError(Throwable error) {
        Analytics.logEventWithParam("api请求失败", "v1", error.getMessage());
    }

    /**
     * Always logs a general v2 failure, then one more event for each of the substrings matched in
     * the message, so one message can add up to three events, each carrying "lat:lon:key". A null
     * or empty message skips the substring checks.
     */
    static void logV2Error(float lat, float lon, String key, Throwable error) {
        final String error1 = error.getMessage();
        Analytics.logEventWithParam("api请求失败", "v2", error1);
        if (!TextUtils.isEmpty(error1) && error1.contains("Trace")) {
            Analytics.logEventWithParam("api2错", "Trace", lat + ":" + lon + ":" + key);
        }
        if (!TextUtils.isEmpty(error1) && error1.contains("5.5")) {
            Analytics.logEventWithParam("api2错", "5.5", lat + ":" + lon + ":" + key);
        }
        if (!TextUtils.isEmpty(error1) && error1.contains("3.5")) {
            Analytics.logEventWithParam("api2错", "3.5", lat + ":" + lon + ":" + key);
        }
    }

    /**
     * Does nothing, so data-set errors pass through with no side effect.
     */
    static void ignoreError(Throwable error) {
    }
}
