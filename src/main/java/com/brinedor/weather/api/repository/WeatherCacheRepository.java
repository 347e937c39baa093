/*
 * Answers the WeatherApi calls from a local WeatherCache only, without network work. Each fetch
 * method turns its arguments into a cache key through the CacheKeyBuilder and returns a cold
 * Observable whose subscription reads the store once. A hit emits the model and then completes,
 * and a miss just completes. A thrown exception becomes a single null item through onErrorReturn.
 * Coordinates enter keys as text from one of two DecimalFormat patterns, so a lookup only matches
 * an entry whose key was built the same way. The UV index and AQI reads also remove expired
 * entries from the store.
 */
package com.brinedor.weather.api.repository;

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
import com.brinedor.weather.apiv2.model.WeatherDataSet;

import java.text.DecimalFormat;
import java.util.Locale;

import rx.Observable;
import rx.Subscriber;

public class WeatherCacheRepository implements WeatherApi {

    /**
     * Turns a prefix and its parts into the string keys the store is indexed by; every lookup uses
     * it.
     */
    private CacheKeyBuilder keyBuilder;
    private WeatherCache store;
    /**
     * Keeps at most three fraction digits and is used only for UV index keys. Trailing zeros are
     * dropped, so 31.23456 becomes "31.235" and 31.5 becomes "31.5".
     */
    private DecimalFormat preciseFormat = new DecimalFormat("#.###");
    /**
     * Keeps at most two fraction digits and is used by at and fetchTimeZone, so 121.4737 becomes
     * "121.47" and 30.0 becomes "30". Both formats take their decimal separator from the default
     * locale at construction.
     */
    private DecimalFormat roundedFormat = new DecimalFormat("#.##");

    public WeatherCacheRepository(WeatherCache store, CacheKeyBuilder keyBuilder) {
        this.store = store;
        this.keyBuilder = keyBuilder;
    }

    //--------- Cached data by inner cache
    public Observable<WeatherModel> getCachedCurrentWeather(String key){
        // Create defers the read to subscription time, so every subscribe queries the store again.
        // onErrorReturn turns a thrown exception into one null emission followed by completion, so
        // subscribers must accept a null item.
        return Observable.<WeatherModel>create(subscriber -> fetchCurrentWeather(key, subscriber))
                .onErrorReturn(WeatherCacheRepository::emptyCurrentWeather);
    }

    /*package*/ final void fetchCurrentWeather(String key, Subscriber<? super WeatherModel> subscriber){
        // A subscriber that has already unsubscribed gets neither an item nor completion, and the
        // store is not read.
        if(!subscriber.isUnsubscribed()){
            WeatherModel model = store.getWeather(key);
            if(null != model){
                // Marks the cached model with source type 1 before emitting it; the hours and
                // daily reads leave their models unmarked.
                model.setSourceType(1);
                subscriber.onNext(model);
            }
            // Completion follows the optional item, so a miss shows up as an empty stream rather
            // than an error.
            subscriber.onCompleted();
        }
    }

    static WeatherModel emptyCurrentWeather(Throwable throwable){
        return null;
    }

    public Observable<WeatherHoursModel> getCachedHoursWeather(String key){
        return Observable.<WeatherHoursModel>create(subscriber -> fetchHoursWeather(key, subscriber))
                .onErrorReturn(WeatherCacheRepository::emptyHoursWeather);
    }

    /*package*/ final void fetchHoursWeather(String key, Subscriber<? super WeatherHoursModel> subscriber){
        if(!subscriber.isUnsubscribed()){
            WeatherHoursModel model = store.getHours(key);
            if(null != model){
                subscriber.onNext(model);
            }
            subscriber.onCompleted();
        }
    }

    static WeatherHoursModel emptyHoursWeather(Throwable throwable){
        return null;
    }

    public Observable<WeatherDailyModel> getCachedDailyWeather(String key){
        return Observable.<WeatherDailyModel>create(subscriber -> loadDailyWeather(key, subscriber))
                .onErrorReturn(WeatherCacheRepository::emptyDailyWeather);
    }

    /*package*/ final void loadDailyWeather(String key, Subscriber<? super WeatherDailyModel> subscriber){
        if(!subscriber.isUnsubscribed()){
            WeatherDailyModel model = store.getDaily(key);
            if(null != model){
                subscriber.onNext(model);
            }
            subscriber.onCompleted();
        }
    }

    static WeatherDailyModel emptyDailyWeather(Throwable throwable){
        return null;
    }

    public Observable<UvIndexModel> getCachedUvIndex(String key){
        return Observable.<UvIndexModel>create(subscriber -> loadUvIndex(key, subscriber))
                .onErrorReturn(WeatherCacheRepository::emptyUvIndex);
    }

    /*package*/ final void loadUvIndex(String key, Subscriber<? super UvIndexModel> subscriber){
        if(!subscriber.isUnsubscribed()){
            UvIndexModel model = store.getUvIndex(key);
            if(null != model){
                // An expired entry is removed from the store, yet this subscriber still receives
                // it.
                if(model.isExpire()){
                    store.removeUvIndex(key);
                }
                subscriber.onNext(model);
            }
            subscriber.onCompleted();
        }
    }

    static UvIndexModel emptyUvIndex(Throwable throwable){
        return null;
    }

    public Observable<AqiModel> getCachedAqi(String key){
        return Observable.<AqiModel>create(subscriber -> loadAqi(key, subscriber))
                .onErrorReturn(WeatherCacheRepository::emptyAqi);
    }

    /*package*/ final void loadAqi(String key, Subscriber<? super AqiModel> subscriber){
        if(!subscriber.isUnsubscribed()){
            AqiModel model = store.getAqi(key);
            if(null != model){
                // Same expiry rule as the UV index: the stale entry is removed but still emitted
                // this time.
                if(model.isExpire()){
                    store.removeAqi(key);
                }
                subscriber.onNext(model);
            }
            subscriber.onCompleted();
        }
    }

    static AqiModel emptyAqi(Throwable throwable){
        return null;
    }

    public Observable<TimeZoneModel> getCachedTimeZone(String key){
        return Observable.<TimeZoneModel>create(subscriber -> loadTimeZone(key, subscriber))
                .onErrorReturn(WeatherCacheRepository::emptyTimeZone);
    }

    /*package*/ final void loadTimeZone(String key, Subscriber<? super TimeZoneModel> subscriber){
        if(!subscriber.isUnsubscribed()){
            TimeZoneModel model = store.getTimeZone(key);
            if(null != model){
                subscriber.onNext(model);
            }
            subscriber.onCompleted();
        }
    }

    static TimeZoneModel emptyTimeZone(Throwable throwable){
        return null;
    }

    /**
     * The place part of the coordinate cache keys, as the remote source writes them.
     */
    private String at(float lat, float lon, String lang) {
        // For lat 31.23456, lon 121.4737 and lang "en" this yields "31.23,121.47,en", which the
        // key builder receives as one part.
        return roundedFormat.format(lat) + "," + roundedFormat.format(lon) + "," + lang;
    }

    @Override
    public Observable<WeatherModel> fetchWeather(float lat, float lon, String lang) {
        // Coordinate keys share the current weather prefix with the name keys of
        // fetchWeatherByName and differ only in the parts that follow it.
        String key = keyBuilder.build("current_weather_cache_key", at(lat, lon, lang));
        return getCachedCurrentWeather(key);
    }

    @Override
    public Observable<WeatherHoursModel> fetchHourlyWeather(float lat, float lon, int period, String lang) {
        String key = keyBuilder.build("hours_weather_cache_key", at(lat, lon, lang));
        return getCachedHoursWeather(key);
    }

    @Override
    public Observable<WeatherDailyModel> fetchDailyWeather(float lat, float lon, String lang) {
        String key = keyBuilder.build("daily_weather_cache_key", at(lat, lon, lang));
        return getCachedDailyWeather(key);
    }

    @Override
    public Observable<WeatherModel> fetchWeatherByName(String country, String state, float lat, float lon, String lang) {
        // Keyed by country, state and language, the same three values CurrentWeatherStoreAction
        // passes to cacheCityCurrentWeather.
        String key = keyBuilder.build("current_weather_cache_key", country, state, lang);
        return getCachedCurrentWeather(key);
    }

    @Override
    public Observable<WeatherHoursModel> fetchHourlyWeatherByName(String country, String state, float lat, float lon, int period, String lang) {
        String key = keyBuilder.build("hours_weather_cache_key", country, state, lang);
        return getCachedHoursWeather(key);
    }

    @Override
    public Observable<WeatherDailyModel> fetchDailyWeatherByName(String country, String state, float lat, float lon, String lang) {
        String key = keyBuilder.build("daily_weather_cache_key", country, state, lang);
        return getCachedDailyWeather(key);
    }

    @Override
    public Observable<UvIndexModel> fetchUvIndex(float lat, float lon, String lang) {
        // Unlike at, this uses the three-digit format and passes latitude, longitude and language
        // as separate parts, for example "31.235", "121.474" and "en".
        String key = keyBuilder.build("uv_index_prefix",
                preciseFormat.format(lat), preciseFormat.format(lon), lang);
        return getCachedUvIndex(key);
    }

    @Override
    public Observable<AqiModel> fetchAqi(String country, String state, String lang) {
        // AQI is keyed by place names alone, with no coordinates.
        String key = keyBuilder.build("aqi_index_prefix",
                country, state, lang);
        return getCachedAqi(key);
    }

    @Override
    public Observable<TimeZoneModel> fetchTimeZone(float lat, float lon, String lang) {
        // This uses the two-digit format; the third value is part of the key as on write.
        String key = keyBuilder.build("time_zone_cache_key",
                roundedFormat.format(lat), roundedFormat.format(lon), lang);
        return getCachedTimeZone(key);
    }

    @Override
    public Observable<WallpaperCateList> fetchWallpaperCategories() {
        return Observable.<WallpaperCateList>create(subscriber -> fetchWallpaperCates(subscriber))
                .onErrorReturn(WeatherCacheRepository::emptyWallpaperCates);
    }

    void fetchWallpaperCates(Subscriber<? super WallpaperCateList> subscriber){
        if(!subscriber.isUnsubscribed()){
            // The language is read when the subscription runs, so a locale change between creating
            // and subscribing changes the key.
            String lang = Locale.getDefault().getLanguage();
            String key = keyBuilder.build("key_wallpaper_cates_new", lang);
            WallpaperCateList list = store.getWallpaperCates(key);
            if(null != list){
                // Flags the list as coming from the cache before it is emitted.
                list.setFromNetwork(false);
                subscriber.onNext(list);
            }
            subscriber.onCompleted();
        }
    }

    static WallpaperCateList emptyWallpaperCates(Throwable throwable){
        return null;
    }

    @Override
    public Observable<WallpaperModelList> fetchWallpapers(int cateId, long expire) {
        return Observable.<WallpaperModelList>create(subscriber -> loadWallpapers(cateId, subscriber))
                .onErrorReturn(WeatherCacheRepository::emptyWallpapers);
    }

    void loadWallpapers(int cateId, Subscriber<? super WallpaperModelList> subscriber){
        if(!subscriber.isUnsubscribed()){
            // Keyed by the category id alone.
            String key = keyBuilder.build("wallpaper_list_cache_key_new", cateId);
            WallpaperModelList models = store.getWallpaperModels(key);
            if(null != models){
                subscriber.onNext(models);
            }
            subscriber.onCompleted();
        }
    }

    static WallpaperModelList emptyWallpapers(Throwable throwable){
        return null;
    }

    @Override
    public Observable<WeatherDataSet> fetchWeatherSet(float lat, float lon, String lang) {
        // The joined place string from at is what loadWeatherDataSet receives as its lang argument
        // and adds to the key.
        return Observable.<WeatherDataSet>create(subscriber -> loadWeatherDataSet(at(lat, lon, lang), subscriber))
                .onErrorReturn(WeatherCacheRepository::emptyWeatherDataSet);
    }

    void loadWeatherDataSet(String lang, Subscriber<? super WeatherDataSet> subscriber){
        if(!subscriber.isUnsubscribed()){
            // Here lang holds the whole place string, for example "31.23,121.47,en", not a bare
            // language code.
            String key = keyBuilder.build("ac_weather_data_key", lang);
            WeatherDataSet dataSet = store.getDataSet(key);
            if(null != dataSet) {
                // Marked with source type 1, as the current weather read does.
                dataSet.setSourceType(1);
                subscriber.onNext(dataSet);
            }
            subscriber.onCompleted();
        }
    }

    static WeatherDataSet emptyWeatherDataSet(Throwable throwable){
        return null;
    }

    @Override
    public Observable<WeatherDataSet> fetchWeatherDataSet(String country, float lat, float lon, String lang) {
        return Observable.<WeatherDataSet>create(subscriber -> fetchWeatherDataSetByCity(country, lang, subscriber))
                .onErrorReturn(WeatherCacheRepository::emptyWeatherDataSetByCity);
    }

    void fetchWeatherDataSetByCity(String country, String lang, Subscriber<? super WeatherDataSet> subscriber){
        if(!subscriber.isUnsubscribed()){
            // Keyed by country and language, the pair WeatherDataSetPairStoreAction passes on
            // write; a dataset keyed by coordinates is not found by this lookup.
            String key = keyBuilder.build("ac_weather_data_key", country, lang);
            WeatherDataSet dataSet = store.getDataSet(key);
            if(null != dataSet) {
                dataSet.setSourceType(1);
                subscriber.onNext(dataSet);
            }
            subscriber.onCompleted();
        }
    }

    static WeatherDataSet emptyWeatherDataSetByCity(Throwable throwable){
        return null;
    }

    @Override
    public Observable<ConstellationList> fetchConstellations() {
        return Observable.create(new Observable.OnSubscribe<ConstellationList>() {
            @Override
            public void call(Subscriber<? super ConstellationList> subscriber) {
                if(!subscriber.isUnsubscribed()){
                    // The store is asked without any key.
                    ConstellationList constellationList = store.getConstellationList();
                    if(null != constellationList){
                        subscriber.onNext(constellationList);
                    }
                    subscriber.onCompleted();
                }
            }
        }).onErrorReturn(WeatherCacheRepository::emptyConstellations);
    }

    static ConstellationList emptyConstellations(Throwable throwable){
        return null;
    }

    @Override
    public Observable<HoroscopeModel> fetchHoroscope(int sign) {
        return Observable.create(new Observable.OnSubscribe<HoroscopeModel>() {
            @Override
            public void call(Subscriber<? super HoroscopeModel> subscriber) {
                if(!subscriber.isUnsubscribed()){
                    // Keyed by the sign number, the same int that HoroscopeStoreAction holds.
                    String key = keyBuilder.build("horoscope_prefix", sign);
                    HoroscopeModel model = store.getHoroscope(key);
                    if(null != model){
                        subscriber.onNext(model);
                    }
                    subscriber.onCompleted();
                }
            }
        }).onErrorReturn(WeatherCacheRepository::emptyHoroscope);
    }

    static HoroscopeModel emptyHoroscope(Throwable throwable){
        return null;
    }


}
