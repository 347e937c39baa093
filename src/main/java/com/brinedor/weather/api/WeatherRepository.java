/*
 * Serves each kind of weather data from a memory cache, a preference-backed cache and a remote
 * source, and keeps the user's city pagers along with the current, located and default pagers.
 * Most fetch methods build a three-source concat, ordered by CacheConfig.getUseCache. They take
 * the first item that passes a freshness check, then add fallbacks to the preference cache for the
 * no-network and offline flags. Pager state is split between fields and shared preferences.
 * getPagers must load the list before findPager walks it.
 */
package com.brinedor.weather.api;

import android.content.Context;
import android.location.Location;
import android.text.TextUtils;

import com.brinedor.locker.LockerApplication;
import com.brinedor.locker.LockerKeyStore;
import com.brinedor.weather.LocaleUtils;
import com.brinedor.weather.api.cache.MemoryCache;
import com.brinedor.weather.api.cache.PreferenceCache;
import com.brinedor.weather.api.model.AqiModel;
import com.brinedor.weather.api.model.ConstellationList;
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
import com.brinedor.weather.api.model.WeatherPager;
import com.brinedor.weather.api.model.WeatherSearchResult;
import com.brinedor.weather.api.model.WrapData;
import com.brinedor.weather.api.repository.WeatherCacheRepository;
import com.brinedor.weather.apiv2.WeatherApiV2;
import com.brinedor.weather.apiv2.model.WeatherDataSet;
import com.brinedor.weather.apiv2.proxy.WeatherModelProxy;
import com.brinedor.weather.base.format.Analytics;
import com.brinedor.weather.base.format.NetworkUtils;
import com.brinedor.weather.base.format.PrefStore;
import com.brinedor.weather.rxkit.subscribe.AndroidLocationOnSubscribe;
import com.brinedor.weather.rxkit.subscribe.BaiduLocOnSubscribe;
import com.brinedor.weather.rxkit.subscribe.NetworkLocOnSubscribe;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

public class WeatherRepository {
    private static final String TAG = WeatherRepository.class.getSimpleName();
    private static final String PREFS_NAME = "weather";
    private static final String USER_CONSTELLATION_KEY = "key_user_constellation";
    private static final String CURRENT_CITY_KEY = "key_current_city";

    private final WeatherApi weatherService;
    /**
     * Read once from the key store at construction; passed to the remote source and to the
     * fallback search in searchCity.
     */
    private final String apiKey;

    private Gson gson = new GsonBuilder().create();

    private final GeoLocationService locationService;
    /**
     * Singleton memory cache, used through fileSource and also directly when updatePager
     * invalidates a city's data set.
     */
    private MemoryCache fileStore;
    /**
     * Preference-backed store behind dbSource; it also holds the latest located pager and the
     * user's constellation JSON.
     */
    private PreferenceCache weatherDatabase;

    private com.brinedor.weather.api.repository.WeatherRepository remoteSource;
    private WeatherCacheRepository fileSource;
    private WeatherCacheRepository dbSource;
    /**
     * In-memory copy of the JSON list under SP_KEY_WEATHER_PAGER_LIST. When it is null or empty,
     * getPagers reloads it, and every mutation rewrites the whole list to preferences.
     */
    private List<WeatherPager> pagers;

    /**
     * Shared by all three sources and by updatePager, so a key built for invalidation matches the
     * key the caches stored under.
     */
    private CacheKeyBuilder keyBuilder = new CacheKeyBuilder();
    private DecimalFormat decimalFormat = new DecimalFormat("#.###");

    /**
     * Mirrors the CURRENT_CITY_KEY preference; when null, getCurrentPager falls back to the stored
     * value.
     */
    private WeatherPager currentPager;
    /**
     * Held only in memory. setDefaultPager also persists it as the latest location, but this field
     * is not restored from storage.
     */
    private WeatherPager defaultPager;

    public WeatherRepository(WeatherApi weatherService, WeatherApiV2 api, GeoLocationService locationService) {
        this.weatherService = weatherService;
        this.locationService = locationService;
        apiKey = LockerKeyStore.getKey("WEATHER_API_KEY");

        fileStore = MemoryCache.getInstance();
        weatherDatabase = PreferenceCache.getInstance(LockerApplication.getAppContext());

        fileSource = new WeatherCacheRepository(fileStore, keyBuilder);
        dbSource = new WeatherCacheRepository(weatherDatabase, keyBuilder);
        // The remote source gets both caches and the same key builder as the cache sources.
        remoteSource = new com.brinedor.weather.api.repository.WeatherRepository(
                weatherService, api, apiKey, keyBuilder, fileStore, weatherDatabase);
    }

    // ---------- WEATHER SERVICE ---------- //

    public Observable<Boolean> isServiceAvailable() {
        // Emits true only when the server reports a higher version code than the installed app,
        // for example 12 against 11. An unsuccessful or null response is filtered out, so nothing
        // is emitted.
        return weatherService.checkUpdate("weather")
                .filter(WeatherRepository::isSuccessful)
                .map(WeatherRepository::isUpdateAvailable);
    }

    static Boolean isSuccessful(WrapData data) {
        return data != null && data.isSuccessed();
    }

    static Boolean isUpdateAvailable(WrapData data) {
        return ((UpdateModel) data.getData()).getVersionCode() > NetworkUtils.getVersionCode(LockerApplication.getAppContext());
    }

    // ---------- LOCATION SERVICE ---------- //

    public Observable<Location> locateDevice(Context context) {
        // Tries the Android, Baidu and network providers in that order, each tagging the provider
        // name. Android errors become empty so the next provider is tried. On an error the whole
        // chain is resubscribed up to 3 times. The first non-null location wins and is logged and
        // saved; if all complete without one, first signals NoSuchElementException.
        return Observable.concat(
                AndroidLocationOnSubscribe.create(context).doOnNext(WeatherRepository::tagAndroidProvider).onErrorResumeNext(Observable.empty()),
                BaiduLocOnSubscribe.create(context).doOnNext(WeatherRepository::tagBaiduProvider),
                NetworkLocOnSubscribe.create(context, locationService).doOnNext(WeatherRepository::tagMylnikovProvider))
                .retry(3L)
                .first(WeatherRepository::isLocationPresent)
                .doOnNext(this::logAndSaveLocation);
    }

    static Boolean isLocationPresent(Location location) {
        return location != null;
    }

    private static void tagAndroidProvider(Location location) {
        if (location != null) {
            location.setProvider("android_sdk");
        }
    }

    private static void tagBaiduProvider(Location location) {
        if (location != null) {
            location.setProvider("baidu");
        }
    }

    private static void tagMylnikovProvider(Location location) {
        if (location != null) {
            location.setProvider("mylnikov");
        }
    }

    void logAndSaveLocation(Location location) {
        // Runs for the winning location only, so the analytics parameter is the provider name set
        // by the tag step.
        Analytics.logEventWithParam("定位", "定位方式", location.getProvider());
        // Wraps the location in a new pager; saveLocatedPager records it as the latest location.
        saveLocatedPager(new WeatherPager(location));
    }

    // ---------- WEATHER DATASET ---------- //

    public Observable<WeatherPager> observeCurrentPager() {
        // Computed on each subscription, so a re-subscriber sees the pager state as it is at that
        // moment.
        return Observable.create(new Observable.OnSubscribe() {
            @Override
            public void call(Object o) {
                emitCurrentPager((Subscriber) o);
            }

            public void emitCurrentPager(Subscriber<? super WeatherPager> subscriber) {
                if (!subscriber.isUnsubscribed()) {
                    // Also loads the pagers field from preferences when it is empty.
                    List<WeatherPager> pagers = getPagers();
                    WeatherPager stored = getStoredPager();
                    // Without a stored located pager, the most recently added city stands in.
                    if (stored == null && !pagers.isEmpty()) {
                        stored = pagers.get(pagers.size() - 1);
                    }
                    if (stored != null) {
                        subscriber.onNext(stored);
                    }
                    // Completes with no item when there is neither a located pager nor any city.
                    subscriber.onCompleted();
                }
            }
        });
    }

    public Observable<WeatherDataSet> fetchWeatherDataSet(float lat, float lng, CacheConfig config) {
        // A null config means CacheConfig.defaults(); the same rule holds in every method taking a
        // CacheConfig.
        if (config == null) {
            config = CacheConfig.defaults();
        }
        // The app locale's language is part of each cache key and remote request, so data cached
        // in another language is not matched.
        String language = LocaleUtils.getLocale(LockerApplication.getAppContext()).getLanguage();

        List<Observable<WeatherDataSet>> sources = new ArrayList<>();
        sources.add(fileSource.fetchWeatherSet(lat, lng, language));
        sources.add(dbSource.fetchWeatherSet(lat, lng, language));

        // On error the remote call is resubscribed up to getMaxAge() times, and it fails with a
        // timeout if no item arrives within getMaxStale() seconds.
        Observable<WeatherDataSet> remote = remoteSource.fetchWeatherSet(lat, lng, language)
                .retry(config.getMaxAge())
                .timeout(config.getMaxStale(), TimeUnit.SECONDS);

        // the remote source is put first or last of the three sources, as the config says
        int index = config.getUseCache() ? 0 : 2;
        // With useCache false the order is file, db, remote; with true it is remote, file, db.
        // Because concat subscribes in turn and first stops at a match, later sources are queried
        // only while no fresh item has been seen.
        sources.add(index, remote);

        // When every source finishes without a non-expired set, first signals
        // NoSuchElementException; that error, like any from the sources, becomes an empty result.
        Observable<WeatherDataSet> source = Observable
                .concat(sources.get(0), sources.get(1), sources.get(2))
                .first(WeatherRepository::isDataSetFresh)
                .onErrorResumeNext(Observable.empty());

        if (config.getNoNetwork()) {
            // The db fallback has no freshness check, so an expired set can be emitted here. It is
            // marked with source type 3.
            source = source.switchIfEmpty(dbSource.fetchWeatherSet(lat, lng, language).doOnNext(WeatherRepository::markAsCacheSource));
        }

        if (config.getOffline()) {
            // The cascade above already turns errors into empty, so this catches only exceptions
            // raised after it, such as from the no-network fallback.
            source = source.onExceptionResumeNext(dbSource.fetchWeatherSet(lat, lng, language));
        }

        // Swallows any remaining error, so subscribers see either one data set or plain
        // completion.
        return source.onErrorResumeNext(Observable.empty());
    }

    static Boolean isDataSetFresh(WeatherDataSet dataSet) {
        return dataSet != null && !dataSet.isExpire();
    }

    static void markAsCacheSource(WeatherDataSet dataSet) {
        dataSet.setSourceType(3);
    }

    public Observable<WeatherDataSet> fetchDataSetByCity(String area, float lat, float lng, CacheConfig config) {
        // Same cascade as fetchWeatherDataSet, but the lookup includes the area name as well as
        // the coordinates.
        if (config == null) {
            config = CacheConfig.defaults();
        }
        String language = LocaleUtils.getLocale(LockerApplication.getAppContext()).getLanguage();

        List<Observable<WeatherDataSet>> sources = new ArrayList<>();
        sources.add(fileSource.fetchWeatherDataSet(area, lat, lng, language));
        sources.add(dbSource.fetchWeatherDataSet(area, lat, lng, language));

        Observable<WeatherDataSet> remote = remoteSource.fetchWeatherDataSet(area, lat, lng, language)
                .retry(config.getMaxAge())
                .timeout(config.getMaxStale(), TimeUnit.SECONDS);

        int index = config.getUseCache() ? 0 : 2;
        sources.add(index, remote);

        Observable<WeatherDataSet> source = Observable
                .concat(sources.get(0), sources.get(1), sources.get(2))
                .first(WeatherRepository::isDataSetUsable)
                .onErrorResumeNext(Observable.empty());

        if (config.getNoNetwork()) {
            // Sets source type 3, the same value markAsCacheSource writes.
            source = source.switchIfEmpty(dbSource.fetchWeatherDataSet(area, lat, lng, language).doOnNext(WeatherRepository::markAsRemoteSource));
        }

        if (config.getOffline()) {
            source = source.onExceptionResumeNext(dbSource.fetchWeatherDataSet(area, lat, lng, language));
        }

        // Unlike fetchWeatherDataSet there is no final error swallow, so an error from the db
        // fallbacks reaches the subscriber.
        return source;
    }

    static Boolean isDataSetUsable(WeatherDataSet dataSet) {
        return dataSet != null && !dataSet.isExpire();
    }

    static void markAsRemoteSource(WeatherDataSet dataSet) {
        dataSet.setSourceType(3);
    }

    // ---------- CURRENT WEATHER ---------- //

    public Observable<WeatherModel> fetchWeather(float lat, float lng, CacheConfig config) {
        // Same cascade for current conditions. The no-network fallback emits whatever db holds,
        // expired or not, and its items are not marked.
        if (config == null) {
            config = CacheConfig.defaults();
        }
        String language = LocaleUtils.getLocale(LockerApplication.getAppContext()).getLanguage();

        List<Observable<WeatherModel>> sources = new ArrayList<>();
        sources.add(fileSource.fetchWeather(lat, lng, language));
        sources.add(dbSource.fetchWeather(lat, lng, language));

        Observable<WeatherModel> remote = remoteSource.fetchWeather(lat, lng, language)
                .retry(config.getMaxAge())
                .timeout(config.getMaxStale(), TimeUnit.SECONDS);

        int index = config.getUseCache() ? 0 : 2;
        sources.add(index, remote);

        Observable<WeatherModel> source = Observable
                .concat(sources.get(0), sources.get(1), sources.get(2))
                .first(WeatherRepository::isFreshWeather)
                .onErrorResumeNext(Observable.empty());

        if (config.getNoNetwork()) {
            source = source.switchIfEmpty(dbSource.fetchWeather(lat, lng, language));
        }

        if (config.getOffline()) {
            source = source.onExceptionResumeNext(dbSource.fetchWeather(lat, lng, language));
        }

        return source;
    }

    static Boolean isFreshWeather(WeatherModel weather) {
        return weather != null && !weather.isExpire();
    }

    // ---------- DAILY FORECAST ---------- //

    public Observable<WeatherDailyModel> fetchDailyForecast(float lat, float lng, CacheConfig config) {
        // Same cascade for the daily forecast, with the same fallbacks and error handling as
        // fetchWeather.
        if (config == null) {
            config = CacheConfig.defaults();
        }
        String language = LocaleUtils.getLocale(LockerApplication.getAppContext()).getLanguage();

        List<Observable<WeatherDailyModel>> sources = new ArrayList<>();
        sources.add(fileSource.fetchDailyWeather(lat, lng, language));
        sources.add(dbSource.fetchDailyWeather(lat, lng, language));

        Observable<WeatherDailyModel> remote = remoteSource.fetchDailyWeather(lat, lng, language)
                .retry(config.getMaxAge())
                .timeout(config.getMaxStale(), TimeUnit.SECONDS);

        int index = config.getUseCache() ? 0 : 2;
        sources.add(index, remote);

        Observable<WeatherDailyModel> source = Observable
                .concat(sources.get(0), sources.get(1), sources.get(2))
                .first(WeatherRepository::isDailyValid)
                .onErrorResumeNext(Observable.empty());

        if (config.getNoNetwork()) {
            source = source.switchIfEmpty(dbSource.fetchDailyWeather(lat, lng, language));
        }

        if (config.getOffline()) {
            source = source.onExceptionResumeNext(dbSource.fetchDailyWeather(lat, lng, language));
        }

        return source;
    }

    static Boolean isDailyValid(WeatherDailyModel daily) {
        return daily != null && !daily.isExpire();
    }

    // ---------- HOUR FORECAST ---------- //

    public Observable<WeatherHoursModel> fetchHourlyForecast(float lat, float lng, CacheConfig config) {
        // Same cascade for the hourly forecast. Every source gets 0 as its third argument.
        if (config == null) {
            config = CacheConfig.defaults();
        }
        String language = LocaleUtils.getLocale(LockerApplication.getAppContext()).getLanguage();

        List<Observable<WeatherHoursModel>> sources = new ArrayList<>();
        sources.add(fileSource.fetchHourlyWeather(lat, lng, 0, language));
        sources.add(dbSource.fetchHourlyWeather(lat, lng, 0, language));

        Observable<WeatherHoursModel> remote = remoteSource.fetchHourlyWeather(lat, lng, 0, language)
                .retry(config.getMaxAge())
                .timeout(config.getMaxStale(), TimeUnit.SECONDS);

        int index = config.getUseCache() ? 0 : 2;
        sources.add(index, remote);

        Observable<WeatherHoursModel> source = Observable
                .concat(sources.get(0), sources.get(1), sources.get(2))
                .first(WeatherRepository::isHoursValid)
                .onErrorResumeNext(Observable.empty());

        if (config.getNoNetwork()) {
            source = source.switchIfEmpty(dbSource.fetchHourlyWeather(lat, lng, 0, language));
        }

        if (config.getOffline()) {
            source = source.onExceptionResumeNext(dbSource.fetchHourlyWeather(lat, lng, 0, language));
        }

        return source;
    }

    static Boolean isHoursValid(WeatherHoursModel hours) {
        return hours != null && !hours.isExpire();
    }

    // ---------- UV INDEX ---------- //

    public Observable<UvIndexModel> fetchUvIndex(float lat, float lng, boolean useCache) {
        // This method takes a plain useCache flag, applies no retry or timeout, and has no
        // no-network or offline fallbacks.
        String language = LocaleUtils.getLocale(LockerApplication.getAppContext()).getLanguage();

        List<Observable<UvIndexModel>> sources = new ArrayList<>();
        sources.add(fileSource.fetchUvIndex(lat, lng, language));
        sources.add(dbSource.fetchUvIndex(lat, lng, language));

        int index = useCache ? 0 : 2;
        sources.add(index, remoteSource.fetchUvIndex(lat, lng, language));

        // A miss or any error becomes a single null item rather than an error or empty completion,
        // so subscribers must accept null.
        return Observable
                .concat(sources.get(0), sources.get(1), sources.get(2))
                .first(WeatherRepository::isUvValid)
                .onErrorReturn(WeatherRepository::uvIndexFallback);
    }

    static Boolean isUvValid(UvIndexModel uv) {
        return uv != null && !uv.isExpire();
    }

    static UvIndexModel uvIndexFallback(Throwable throwable) {
        return null;
    }

    // ---------- SEARCH CITIES ---------- //

    public Observable<WeatherModel> fetchWeatherByLocation(String city, String district, float lat, float lng, CacheConfig config) {
        // Lookup by city and district names plus coordinates for current conditions. Only the
        // remote result gets a time zone attached here.
        if (config == null) {
            config = CacheConfig.defaults();
        }
        String language = LocaleUtils.getLocale(LockerApplication.getAppContext()).getLanguage();

        List<Observable<WeatherModel>> sources = new ArrayList<>();
        sources.add(fileSource.fetchWeatherByName(city, district, lat, lng, language));
        sources.add(dbSource.fetchWeatherByName(city, district, lat, lng, language));

        // Null remote items are dropped before retry and timeout. Each remaining one is zipped
        // with its time zone, and the raw type is needed because attachTimeZone returns a raw
        // Observable.
        Observable remote = remoteSource.fetchWeatherByName(city, district, lat, lng, language)
                .filter(WeatherRepository::isWeatherPresent)
                .retry(config.getMaxAge())
                .timeout(config.getMaxStale(), TimeUnit.SECONDS)
                .flatMap(this::attachTimeZone);

        int index = config.getUseCache() ? 0 : 2;
        sources.add(index, remote);

        // Cache hits are returned as stored, with whatever time zone they already carry.
        Observable<WeatherModel> source = Observable
                .concat(sources.get(0), sources.get(1), sources.get(2))
                .first(WeatherRepository::isCurrentWeather)
                .onErrorResumeNext(Observable.empty());

        if (config.getNoNetwork()) {
            source = source.switchIfEmpty(dbSource.fetchWeatherByName(city, district, lat, lng, language));
        }

        if (config.getOffline()) {
            source = source.onExceptionResumeNext(dbSource.fetchWeatherByName(city, district, lat, lng, language));
        }

        return source;
    }

    static Boolean isWeatherPresent(WeatherModel model) {
        return model != null;
    }

    Observable attachTimeZone(WeatherModel weather) {
        // fetchTimeZone always emits one item, a zone or null, so the zip yields exactly one
        // weather model with that zone set on it.
        return Observable.zip(
                Observable.just(weather),
                fetchTimeZone(weather.getLat(), weather.getLon(), weather.getCountry()),
                WeatherRepository::withTimeZone
        );
    }

    static WeatherModel withTimeZone(WeatherModel weather, TimeZoneModel timeZone) {
        // Mutates and returns the same instance instead of copying it.
        weather.setTimeZoneModel(timeZone);
        return weather;
    }

    static Boolean isCurrentWeather(WeatherModel weather) {
        return weather != null && !weather.isExpire();
    }

    public Observable<WeatherDailyModel> fetchDailyForecastByLocation(
            String city,
            String district,
            float lat,
            float lng,
            CacheConfig config
    ) {
        if (config == null) {
            config = CacheConfig.defaults();
        }
        String language = LocaleUtils.getLocale(LockerApplication.getAppContext()).getLanguage();

        List<Observable<WeatherDailyModel>> sources = new ArrayList<>();
        sources.add(fileSource.fetchDailyWeatherByName(city, district, lat, lng, language));
        sources.add(dbSource.fetchDailyWeatherByName(city, district, lat, lng, language));

        // Each remote daily forecast is flatMapped through DailyWeatherMapper, which zips it with
        // a time zone lookup for its coordinates and country.
        Observable<WeatherDailyModel> remote = remoteSource.fetchDailyWeatherByName(city, district, lat, lng, language)
                .retry(config.getMaxAge())
                .timeout(config.getMaxStale(), TimeUnit.SECONDS)
                .flatMap(new DailyWeatherMapper(this));

        int index = config.getUseCache() ? 0 : 2;
        sources.add(index, remote);

        Observable<WeatherDailyModel> source = Observable
                .concat(sources.get(0), sources.get(1), sources.get(2))
                .first(WeatherRepository::isDailyFresh)
                .onErrorResumeNext(Observable.empty());

        if (config.getNoNetwork()) {
            source = source.switchIfEmpty(dbSource.fetchDailyWeatherByName(city, district, lat, lng, language));
        }

        if (config.getOffline()) {
            source = source.onExceptionResumeNext(dbSource.fetchDailyWeatherByName(city, district, lat, lng, language));
        }

        return source;
    }

    static Boolean isDailyFresh(WeatherDailyModel weather) {
        return weather != null && !weather.isExpire();
    }


    public Observable<WeatherHoursModel> fetchHourlyForecastByLocation(
            String city,
            String district,
            float lat,
            float lng,
            CacheConfig config
    ) {
        if (config == null) {
            config = CacheConfig.defaults();
        }
        String language = LocaleUtils.getLocale(LockerApplication.getAppContext()).getLanguage();

        List<Observable<WeatherHoursModel>> sources = new ArrayList<>();
        sources.add(fileSource.fetchHourlyWeatherByName(city, district, lat, lng, 0, language));
        sources.add(dbSource.fetchHourlyWeatherByName(city, district, lat, lng, 0, language));

        // As for the daily forecast, each remote hourly result goes through HourlyWeatherMapper to
        // get its time zone. Every source gets 0 as its third argument.
        Observable<WeatherHoursModel> remote = remoteSource.fetchHourlyWeatherByName(city, district, lat, lng, 0, language)
                .retry(config.getMaxAge())
                .timeout(config.getMaxStale(), TimeUnit.SECONDS)
                .flatMap(new HourlyWeatherMapper(this));

        int index = config.getUseCache() ? 0 : 2;
        sources.add(index, remote);

        Observable<WeatherHoursModel> source = Observable
                .concat(sources.get(0), sources.get(1), sources.get(2))
                .first(WeatherRepository::isHoursFresh)
                .onErrorResumeNext(Observable.empty());

        if (config.getNoNetwork()) {
            source = source.switchIfEmpty(dbSource.fetchHourlyWeatherByName(city, district, lat, lng, 0, language));
        }

        if (config.getOffline()) {
            source = source.onExceptionResumeNext(dbSource.fetchHourlyWeatherByName(city, district, lat, lng, 0, language));
        }

        return source;
    }

    static Boolean isHoursFresh(WeatherHoursModel hours) {
        return hours != null && !hours.isExpire();
    }

    public Observable<AqiModel> fetchAirQuality(String city, String district, boolean useCache) {
        // Air quality is keyed by names only; the sources are called with the district before the
        // city.
        String locale = LocaleUtils.getLocale(LockerApplication.getAppContext()).getLanguage();

        List<Observable<AqiModel>> sources = new ArrayList<>();
        sources.add(fileSource.fetchAqi(district, city, locale));
        sources.add(dbSource.fetchAqi(district, city, locale));

        // There is no retry or timeout, and a miss or any error becomes a single null item.
        Observable<AqiModel> remote = remoteSource.fetchAqi(district, city, locale);
        sources.add(useCache ? 0 : 2, remote);

        return Observable
                .concat(sources.get(0), sources.get(1), sources.get(2))
                .first(WeatherRepository::isAqiValid)
                .onErrorReturn(WeatherRepository::aqiFallback);
    }

    static Boolean isAqiValid(AqiModel aqi) {
        // Validity here is the model's own isVaild check, not an expiry test.
        return aqi != null && aqi.isVaild();
    }

    static AqiModel aqiFallback(Throwable throwable) {
        return null;
    }

    public Observable<WeatherSearchResult> searchCity(String keyword) {
        String language = LocaleUtils.getLocale(LockerApplication.getAppContext()).getLanguage();
        // Searches the first service with a 4-second limit. An error, a timeout or an empty result
        // falls through to searchWeather with the stored API key, and errors from that second
        // search are not caught.
        return weatherService.searchGoCity(keyword, language, 2.0F)
                .map(WeatherRepository::toSearchResult)
                .onErrorResumeNext(Observable.empty()).timeout(4L, TimeUnit.SECONDS).onErrorResumeNext(Observable.empty())
                .switchIfEmpty(weatherService.searchWeather(keyword, "like", "json", apiKey, language));
    }

    static WeatherSearchResult toSearchResult(GoCityModelList result) {
        // Identity: a GoCityModelList is passed through as a WeatherSearchResult.
        return result;
    }

    // ---------- WALLPAPER ---------- //

    public Observable<WallpaperCateList> fetchWallpaperCategories() {
        Func1<WallpaperCateList, Boolean> mapper = WeatherRepository::isWallpaperCateValid;
        // Each cache is filtered to non-null, non-empty and unexpired lists before falling
        // through. The remote call is deferred, so it is only created when both caches come up
        // empty, and its result is not filtered.
        return fileSource.fetchWallpaperCategories().filter(mapper)
                .switchIfEmpty(dbSource.fetchWallpaperCategories().filter(mapper))
                .switchIfEmpty(Observable.defer(this::fetchRemoteSource));
    }

    static Boolean isWallpaperCateValid(WallpaperCateList cate) {
        return cate != null && !cate.isEmpty() && !cate.isExpire();
    }

    /**
     * The raw return type lets the deferred remote call fit the typed switchIfEmpty chain.
     */
    final Observable fetchRemoteSource() {
        return remoteSource.fetchWallpaperCategories();
    }

    public Observable<WallpaperModelList> fetchWallpapers(int limit, long updated) {
        // The order is file, db, remote with no config. The first non-empty list wins, and a miss
        // or any error becomes a null item.
        return Observable
                .concat(fileSource.fetchWallpapers(limit, updated),
                        dbSource.fetchWallpapers(limit, updated),
                        remoteSource.fetchWallpapers(limit, updated))
                .first(WeatherRepository::isWallpaperListValid)
                .onErrorReturn(WeatherRepository::wallpaperFallback);
    }

    static Boolean isWallpaperListValid(WallpaperModelList list) {
        return list != null && !list.isEmpty();
    }

    static WallpaperModelList wallpaperFallback(Throwable throwable) {
        return null;
    }

    // ---------- TIME ZONE ---------- //

    public Observable<TimeZoneModel> fetchTimeZone(float lat, float lng, String city) {
        // The cascade is ordered file, db, remote. The first non-null zone wins, and a miss or an
        // error becomes a null item, so the zip in attachTimeZone always gets a value.
        return Observable
                .concat(fileSource.fetchTimeZone(lat, lng, city),
                        dbSource.fetchTimeZone(lat, lng, city),
                        remoteSource.fetchTimeZone(lat, lng, city))
                .first(WeatherRepository::isTimeZoneValid)
                .onErrorReturn(WeatherRepository::timeZoneFallback);
    }

    static Boolean isTimeZoneValid(TimeZoneModel timeZone) {
        return timeZone != null;
    }

    static TimeZoneModel timeZoneFallback(Throwable throwable) {
        return null;
    }


    // ---------- HOROSCOPE ---------- //

    public Observable<List<ConstellationModel>> fetchConstellations() {
        // The memory cache is skipped: the db is tried, then remote. Only the list inside the
        // wrapper is emitted. A miss signals NoSuchElementException to the subscriber.
        return Observable
                .concat(dbSource.fetchConstellations(), remoteSource.fetchConstellations())
                .first(WeatherRepository::isConstellationListValid)
                .map(ConstellationList::getData);
    }

    static Boolean isConstellationListValid(ConstellationList data) {
        // A list counts only when it passes its own isVaild check and has not expired.
        return data != null && data.isVaild() && !data.isExpire();
    }

    public Observable<HoroscopeModel> fetchHoroscope(int id) {
        // Horoscope lookups go db first, then remote, with no error handling, so a miss or a
        // failure reaches the subscriber.
        return Observable
                .concat(dbSource.fetchHoroscope(id), remoteSource.fetchHoroscope(id))
                .first(WeatherRepository::isHoroscopeValid);
    }

    static Boolean isHoroscopeValid(HoroscopeModel horoscope) {
        return horoscope != null && !horoscope.isExpire();
    }

    /**
     * Get the constellation selected by current user
     *
     * @return user's constellation
     */
    public ConstellationModel getUserConstellation() {
        String json = weatherDatabase.getString(USER_CONSTELLATION_KEY);
        // Without a saved constellation, ConstellationModel.getDefault() is returned and nothing
        // is written.
        return TextUtils.isEmpty(json) ? ConstellationModel.getDefault() : gson.fromJson(json, ConstellationModel.class);
    }

    /**
     * set the constellation selected by a user
     *
     * @param constellationModel the selected constellation
     */
    public void setUserConstellation(ConstellationModel constellationModel) {
        String json = gson.toJson(constellationModel);
        // Overwrites the previous choice; getUserConstellation reads it back from the same key.
        weatherDatabase.saveString(USER_CONSTELLATION_KEY, json);
    }

    public void addPager(WeatherPager pager) {
        if (pager != null) {
            // The return value is ignored; the call is there to load the pagers field before the
            // contains check.
            getPagers();
            // Pagers already in the list, by equals, are ignored, so adding twice does not
            // duplicate or re-save.
            if (pagers == null || !pagers.contains(pager)) {
                if (pagers == null) {
                    pagers = new ArrayList<>();
                }

                // The first city added becomes the last selected pager, unless a default pager is
                // set.
                if (pagers.isEmpty() && defaultPager == null) {
                    saveLastSelectedPager(pager);
                }

                pagers.add(pager);
                String json = gson.toJson(pagers);
                // The whole list is rewritten on each add.
                PrefStore.putString(LockerApplication.getAppContext(), "SP_KEY_WEATHER_PAGER_LIST", json);
            }
        }
    }

    public void updatePager(WeatherPager pager) {
        // This only works on an already loaded list; with pagers null the call does nothing, even
        // when preferences hold cities.
        if (pagers != null && pager != null) {
            Iterator it = pagers.iterator();

            while (it.hasNext()) {
                WeatherPager p = (WeatherPager) it.next();
                // Matching is by city name, and each pager with that name gets the new
                // coordinates.
                if (pager.getCity() != null && pager.getCity().equals(p.getCity())) {
                    p.setLat(pager.getLat(), pager.getLon());
                    // The cached data set for that city is removed from both stores, so the next
                    // lookup cannot serve data fetched for the old coordinates. The key uses the
                    // device default locale's language.
                    String key = keyBuilder.buildKey("ac_weather_data_key", pager.getCity(), Locale.getDefault().getLanguage());
                    fileStore.removeDataSet(key);
                    weatherDatabase.removeDataSet(key);
                }
            }

            String json = gson.toJson(pagers);
            PrefStore.putString(LockerApplication.getAppContext(), "SP_KEY_WEATHER_PAGER_LIST", json);
        }
    }

    public void removePager(WeatherPager pager) {
        if (pagers != null && !pagers.isEmpty()) {
            WeatherPager p = this.findPager(pager);
            if (p != null) {
                // The in-memory current pager is dropped, but CURRENT_CITY_KEY stays.
                // getCurrentPager will then not find it in the list and returns null.
                if (p.equals(currentPager)) {
                    currentPager = null;
                }

                // List.remove uses equals, so the element removed is the stored one equal to p.
                this.pagers.remove(p);
                String json = gson.toJson(this.pagers);
                PrefStore.putString(LockerApplication.getAppContext(), "SP_KEY_WEATHER_PAGER_LIST", json);
            }
        }
    }

    public List<WeatherPager> getPagers() {
        // Reloads from preferences whenever the list is empty, so a list emptied by removals is
        // re-read from storage. If parsing gives null, an empty list replaces it.
        if (this.pagers == null || this.pagers.isEmpty()) {
            String json = PrefStore.getString(LockerApplication.getAppContext(), "SP_KEY_WEATHER_PAGER_LIST", "");
            this.pagers = gson.fromJson(json, new TypeToken<List<WeatherPager>>() {
            }.getType());
            if (this.pagers == null) {
                this.pagers = new ArrayList<>();
            }
        }

        // Returns a shallow copy; callers can reorder or clear it without touching the field, but
        // the pager objects are shared.
        return (List) ((ArrayList) this.pagers).clone();
    }

    private WeatherPager findPager(WeatherPager pager) {
        // Requires pagers to be non-null; callers run getPagers or check the list first.
        Iterator it = this.pagers.iterator();

        WeatherPager p;
        do {
            if (!it.hasNext()) {
                return null;
            }

            p = (WeatherPager) it.next();
        } while (pager == null || !pager.equals(p));

        // Returns the argument itself once an equal element is found, not the list's instance.
        // Null comes back when none matches or when the argument is null.
        return pager;
    }

    public WeatherPager getCurrentPager() {
        WeatherPager pager = null;
        // Loads the pagers field so findPager below can iterate it.
        getPagers();
        if (currentPager == null) {
            String catheStr = PrefStore.getString(LockerApplication.getAppContext(), CURRENT_CITY_KEY, null);
            if (!TextUtils.isEmpty(catheStr)) {
                WeatherPager catchPager = gson.fromJson(catheStr, WeatherPager.class);
                // A stored current city is returned only while an equal pager is still in the city
                // list.
                pager = findPager(catchPager);
            }
        } else {
            pager = currentPager;
        }
        return pager;
    }


    public void setCurrentPager(WeatherPager pager) {
        this.currentPager = pager;

        // A null pager is still serialized and stored.
        String json = gson.toJson(currentPager);
        PrefStore.putString(LockerApplication.getAppContext(), CURRENT_CITY_KEY, json);
    }

    public void clearCurrentPager() {
        // Only the preference is removed; a currentPager already in memory still wins in
        // getCurrentPager until it is cleared as well.
        PrefStore.remove(LockerApplication.getAppContext(), CURRENT_CITY_KEY);
    }

    public void saveLocatedPager(WeatherPager pager) {
        // The first located pager also becomes the last selected one when nothing was selected
        // before.
        if (getLastSelectedPager() == null) {
            saveLastSelectedPager(pager);
        }
        // Always overwrites the latest location that getStoredPager and getLocatedPager read.
        weatherDatabase.saveLatestLocation(pager);
    }

    /**
     * The pager of the last located device position, or null.
     */
    public WeatherPager getLocatedPager() {
        return getStoredPager();
    }

    /**
     * The cities the user added.
     */
    public List<WeatherPager> getCityPagers() {
        return getPagers();
    }

    /**
     * The city chosen for manual location mode, or null.
     */
    public WeatherPager getManualPager() {
        return getCurrentPager();
    }

    /**
     * Stores the city used in manual location mode and selects it.
     */
    public void setManualPager(WeatherPager pager) {
        // Persisted both as the current city and as the last selected city, so
        // fetchLastSelectedWeather uses it.
        setCurrentPager(pager);
        saveLastSelectedPager(pager);
    }

    /**
     * Leaves manual location mode: the manual city is dropped and the located pager, when known,
     * becomes the selected one.
     */
    public void useAutoLocation() {
        // Both the field and the preference are cleared; clearing only one would leave
        // getCurrentPager returning the manual city.
        currentPager = null;
        clearCurrentPager();
        // saveLastSelectedPager ignores null, so with no located pager the previous selection
        // stays.
        saveLastSelectedPager(getLocatedPager());
    }

    public WeatherPager getStoredPager() {
        // Reads the pager last saved by saveLocatedPager, including one set through
        // setDefaultPager.
        return weatherDatabase.getLatestLocation();
    }

    public void setDefaultPager(WeatherPager pager) {
        this.defaultPager = pager;
        // Also stored as the latest location, so getStoredPager returns it after a restart even
        // though this field is lost.
        saveLocatedPager(pager);
    }

    public WeatherPager getEffectivePager() {
        // The in-memory default wins over the stored location.
        return defaultPager != null ?
                defaultPager :
                getStoredPager();
    }

    public boolean hasDefaultPager() {
        return defaultPager != null;
    }

    public Gson getGson() {
        // The field is initialised at construction, so this branch matters only if it was set to
        // null.
        if (gson == null) {
            gson = new GsonBuilder().create();
        }
        return gson;
    }

    public void saveLastSelectedPager(WeatherPager pager) {
        if (pager != null) {
            // Null is ignored, which leaves the previous selection in place.
            String json = gson.toJson(pager);
            PrefStore.putString(LockerApplication.appContext, "key_lastest_selected_city", json);
        }
    }

    public WeatherPager getLastSelectedPager() {
        String value = PrefStore.getString(LockerApplication.appContext, "key_lastest_selected_city", null);
        WeatherPager pager = null;

        if (!TextUtils.isEmpty(value)) {
            // Nothing is saved on first use, and without a saved value the result is null.
            pager = gson.fromJson(value, WeatherPager.class);
        }
        return pager;
    }

    public Observable<WeatherModel> fetchLastSelectedWeather() {
        WeatherPager pager = getLastSelectedPager();
        // Returns a null Observable rather than an empty one when nothing was ever selected, so
        // callers must check for null before subscribing.
        if (pager == null) {
            return null;
        } else {
            String language = LocaleUtils.getLocale(LockerApplication.getAppContext()).getLanguage();
            // Only the two caches are consulted, never the remote source. The first unexpired data
            // set is converted to a WeatherModel, and a miss gives an empty result.
            return Observable
                    .concat(fileSource.fetchWeatherSet(pager.getLat(), pager.getLon(), language),
                            dbSource.fetchWeatherSet(pager.getLat(), pager.getLon(), language))
                    .first(WeatherRepository::isDataSetValid)
                    .onErrorResumeNext(Observable.empty())
                    .map(WeatherRepository::toWeatherModel);
        }
    }

    private static Boolean isDataSetValid(WeatherDataSet dataset) {
        return dataset != null && !dataset.isExpire();
    }

    static WeatherModel toWeatherModel(WeatherDataSet dataSet) {
        // Wraps the data set in a WeatherModelProxy instance rather than building a new model.
        return WeatherModelProxy.getInstance(dataSet);
    }

    public void clearLastSelectedPager() {
        // Only the preference is removed; the pager list and the current pager are unchanged.
        PrefStore.remove(LockerApplication.appContext, "key_lastest_selected_city");
    }

    // ---------- Single-step helpers used by the function classes of this package ---------- //

    static void onLocationUpdated(WeatherRepository repository, Location location) {
        // Logs the location's provider and saves it as the latest located pager, the same step
        // locateDevice runs for its winning location.
        repository.logAndSaveLocation(location);
    }

    static void handleLocation(Location location) {
        // Sets the provider of a non-null location to android_sdk.
        tagAndroidProvider(location);
    }

    static void logLocation(Location location) {
        // Sets the provider of a non-null location to mylnikov.
        tagMylnikovProvider(location);
    }

    static void saveDataSet(WeatherDataSet dataSet) {
        // Sets the data set's source type to 3.
        markAsCacheSource(dataSet);
    }
}
