/*
 * Presents weather for the current WeatherPager: it picks the data source, merges the results and
 * sends them to a WeatherView2, along with UV index, air quality, constellation and horoscope
 * panels. loadData first asks the repository for a combined data set. If that yields nothing or
 * fails, it falls back to three separate current, hourly and daily requests zipped into one
 * WeatherSetModel. The final model drives the view and posts bus messages. Each load resets shared
 * flags (weatherLoaded, fromCache) and stamps lastRefreshTime. onStart4 reads that stamp to decide
 * on an automatic refresh, and onRequestFinished reads weatherLoaded to decide whether to show the
 * error.
 */
package com.brinedor.weather.presenter;

import android.location.Location;
import android.util.Log;

import com.brinedor.locker.R;
import com.brinedor.weather.api.CacheConfig;
import com.brinedor.weather.api.WeatherRepository;
import com.brinedor.weather.api.model.AqiModel;
import com.brinedor.weather.api.model.ConstellationModel;
import com.brinedor.weather.api.model.FunctionGuideModel;
import com.brinedor.weather.api.model.HoroscopeModel;
import com.brinedor.weather.api.model.UvIndexModel;
import com.brinedor.weather.api.model.WeatherDailyModel;
import com.brinedor.weather.api.model.WeatherHoursModel;
import com.brinedor.weather.api.model.WeatherModel;
import com.brinedor.weather.api.model.WeatherPager;
import com.brinedor.weather.api.model.WeatherSetModel;
import com.brinedor.weather.apiv2.model.WeatherDataSet;
import com.brinedor.weather.apiv2.proxy.WeatherDaiyModelProxy;
import com.brinedor.weather.apiv2.proxy.WeatherHoursModelProxy;
import com.brinedor.weather.apiv2.proxy.WeatherModelProxy;
import com.brinedor.weather.base.message.Message2;
import com.brinedor.weather.base.message.RxBus;
import com.brinedor.weather.base.format.Analytics;
import com.brinedor.weather.rxkit.RxSchedulers;
import com.brinedor.weather.view.WeatherView2;
import com.brinedor.weather.view.guide.FunctionGuideConfig;

import java.util.List;

import javax.inject.Inject;

import rx.Observable;

public class WeatherPresenter extends BasePresenter<WeatherView2> {

    private WeatherRepository weatherApi;
    private RxBus eventBus;

    /**
     * Location being shown: type 0 requests by latitude/longitude, any other type requests by city
     * and country, and -1 is rejected in refreshWeather; loadData and refreshHours/refreshDaily
     * read it without a null check, so it must be set first.
     */
    private WeatherPager pager;

    private CacheConfig requestOptions;
    private CacheConfig fallbackOptions;

    private ConstellationModel constellation;

    /**
     * Starts at -1 so onStart4 never refreshes before the first loadData has stamped a real time.
     */
    private long lastRefreshTime = -1;

    /**
     * Set only when onWeatherLoaded receives a non-null WeatherModel; onRequestFinished shows the
     * failure message when it is still false.
     */
    private boolean weatherLoaded = false;
    /**
     * Set by toSetModel when the combined data set reports source type 1 or 2, and read by
     * isNotFromCache to drop fallback results.
     */
    private boolean fromCache = false;

    /**
     * 自动刷新间隔
     */
    private static final long REFRESH_INTERVAL = 900000L;

    /**
     * Builds both cache configurations up front so every request path can use them without a null
     * check.
     */
    @Inject
    public WeatherPresenter(WeatherRepository weatherApi, RxBus eventBus) {
        this.weatherApi = weatherApi;
        this.eventBus = eventBus;

        initRequestOptions();
    }

    public void setPager(WeatherPager pager) {
        this.pager = pager;
    }

    /**
     * The two configs differ only in max stale (20 vs 10) and the no-network flag (true vs false);
     * requestOptions serves the per-part requests and refreshHours/refreshDaily, fallbackOptions
     * serves the combined data-set request.
     */
    private void initRequestOptions() {
        requestOptions = new CacheConfig.CacheConfigBuilder()
                .setMaxStale(20L)
                .setMaxAge(1)
                .setOffline(true)
                .setNoNetwork(true)
                .setUseCache(true)
                .build();

        fallbackOptions = new CacheConfig.CacheConfigBuilder()
                .setMaxStale(10L)
                .setMaxAge(1)
                .setOffline(true)
                .setNoNetwork(false)
                .setUseCache(true)
                .build();
    }

    /**
     * 定时拉取数据
     */
    @Override
    public void onStart4() {
        // Refreshes only after a load has happened and more than 900000 ms (15 minutes) have
        // passed; for example, 16 minutes after the last loadData the check is 960000 > 900000 and
        // refresh runs.
        if (lastRefreshTime > 0 && System.currentTimeMillis() - lastRefreshTime > REFRESH_INTERVAL) {
            refresh();
        }

    }

    @Override
    public void onStop() {

    }

    /**
     * Loads the main weather, constellation list and horoscope in parallel; the loading indicator
     * shown here is hidden only by onRequestFinished, which the main weather chain reaches on both
     * completion and error.
     */
    public void refreshWeather(boolean showLoading) {

        if (pager.getType() == -1) {
            view.showUnableLocaleError();
            return;
        }

        if (showLoading) {
            view.showLoading();
        }

        loadData();
        loadConstellations();
        loadHoroscope();
    }

    /**
     * Stamps and resets the shared flags before subscribing, so results from an earlier load
     * cannot leave weatherLoaded true for this one.
     */
    final void loadData() {

        // 更新拉取数据时间记录
        lastRefreshTime = System.currentTimeMillis();

        // 重置天气加载标记
        weatherLoaded = false;

        // 重置缓存标记
        fromCache = false;

        // 使用两个api进行数据获取，新api没有数据时使用老api
        Observable<WeatherSetModel> newApi = createWeatherRequest();

        // 获取天气数据时记录api使用比例
        Observable<WeatherSetModel> result =
                newApi.doOnNext(WeatherPresenter::logNewApiUsage);

        // 监听天气加载
        addSubscription(result
                .onErrorResumeNext(Observable.empty())
                .switchIfEmpty(Observable.defer(this::createCachedSource))
                .compose(RxSchedulers.io())
                .doOnNext(this::onWeatherError)
                .subscribe(this::onWeatherLoaded,
                        e -> {
                            // Errors from the combined source are absorbed upstream, so this path
                            // mostly covers failures in the fallback source and in the handlers;
                            // it still ends in onRequestFinished so the loading view is cleared.
                            logError(e);
                            onRequestFinished();
                        },
                        this::onRequestFinished));
    }

    /**
     * 启用新API时记录日志
     */
    private static void logNewApiUsage(WeatherSetModel model) {
        Analytics.logEventWithParam("天气api", "api使用比例", "新");
    }

    /**
     * 何时使用老API记录日志
     */
    private static void logOldApiUsage(WeatherSetModel model) {
        Analytics.logEventWithParam("天气api", "api使用比例", "老");
    }

    /**
     * 仅在 fromCache 未被标记时放行
     */
    private Boolean isNotFromCache(WeatherSetModel dataSet) {
        // Lets fallback results through unless a combined data set from this load was marked with
        // source type 1 or 2.
        return !fromCache;
    }

    /**
     * 创建天气数据请求
     */
    final Observable<WeatherSetModel> createCachedSource() {
        // Deferred by the caller, so the per-part requests are only built and sent when the
        // combined request produced no item.
        return createCombinedSource()
                .filter(this::isNotFromCache)
                .doOnNext(WeatherPresenter::logOldApiUsage);
    }

    /**
     * 根据数据来源类型提示天气请求失败
     */
    private void onWeatherError(WeatherSetModel model) {
        // Runs for every emitted model, not only failures; source types 0 and 3 show the
        // request-failed message and are logged as "f", while onWeatherLoaded logs 1 and 2 as "t".
        if (model.getSourceType() == 0 || model.getSourceType() == 3) {
            view.showError(view.context().getString(R.string.warning_request_current_weather_error));

            Analytics.logEventWithParam("请求", "主", "f");
        }
    }

    /**
     * 主天气数据加载完毕
     */
    void onWeatherLoaded(WeatherSetModel model) {

        // The model is still rendered whatever its source type; the type only selects the
        // analytics outcome.
        if (model.getSourceType() == 2 || model.getSourceType() == 1) {
            Analytics.logEventWithParam("请求", "主", "t");
        }

        WeatherModel weatherModel = model.getWeatherModel();
        WeatherHoursModel hoursModel = model.getHoursModel();
        WeatherDailyModel dailyModel = model.getDailyModel();

        if (weatherModel != null) {
            weatherLoaded = true;

            // For the coordinate-based pager, the city name from the response is written back,
            // saved as the default pager, and used to fetch air quality with no country.
            if (pager.getType() == 0) {
                pager.setCity(weatherModel.getCity());
                weatherApi.setDefaultPager(pager);

                loadWeatherByCity(weatherModel.getCity(), null);
            }

            view.renderMap(pager);
            view.renderLocationWeather(weatherModel);
        }

        // Hourly and daily sections are handled independently, so a missing forecast shows its own
        // error while the current weather still renders.
        if (hoursModel != null) {
            view.renderHoursWeather(hoursModel);
        } else {
            view.showUnableHoursWeatherError();
        }

        if (dailyModel != null) {
            view.renderDailyWeather(dailyModel);
        } else {
            view.showUnableDailyWeatherError();
        }

        if (pager.getType() == 0) {
            eventBus.post(new Message2(Message2.EVENT_CODE_UPDATE_CITY_NAME, weatherModel));
        }

        // Posted on every delivered model, even when weatherModel was null and nothing was
        // rendered for current conditions.
        eventBus.post(new Message2(Message2.EVENT_CODE_WEATHER_DISPLAYED));
    }

    /**
     * The static and instance helpers here are one-line delegates to logError, onLoadError,
     * ignoreAqiError, logNewApiUsage and onLocationWeather.
     */
    static void handleError(Throwable e) {
        logError(e);
    }

    static void showError(Throwable e) {
        logError(e);
    }

    static void handleAqiError(Throwable e) {
        ignoreAqiError(e);
    }

    static void saveWeatherSet(WeatherSetModel model) {
        logNewApiUsage(model);
    }

    void storeWeatherSet(WeatherSetModel model) {
        onLocationWeather(model);
    }

    void handleWeatherError(Throwable e) {
        logError(e);
    }

    void handleRefreshError(Throwable e) {
        onLoadError(e);
    }

    /**
     * Sends the throwable's message as the analytics value, so a throwable without a message logs
     * a null value.
     */
    static void logError(Throwable e) {
        Analytics.logEventWithParam("天气数据请求", "异常", e.getMessage());
    }

    /**
     * 仅在所有数据获取完毕后调用
     */
    final void onRequestFinished() {
        // weatherLoaded still false here means no model with current weather arrived, whether the
        // chain completed empty or failed.
        if (!weatherLoaded) {
            Analytics.logEventWithParam("请求", "主", "f");
            Analytics.logEvent("天气数据请求不到");
            view.showError(view.context().getString(R.string.warning_request_current_weather_error));
        }

        view.hideLoading();
    }

    private Observable<WeatherSetModel> createWeatherRequest() {
        // Uses fallbackOptions in both branches; null data sets are dropped, so an empty or
        // all-null response ends empty and triggers the per-part requests.
        return (pager.getType() == 0
                ? weatherApi.fetchWeatherDataSet(pager.getLat(), pager.getLon(), fallbackOptions)
                : weatherApi.fetchDataSetByCity(pager.getCity(), pager.getLat(), pager.getLon(), fallbackOptions))
                .filter(WeatherPresenter::isDataSetPresent).map(this::toSetModel);
    }

    /**
     * 过滤空的数据集
     */
    static Boolean isDataSetPresent(WeatherDataSet dataSet) {
        return dataSet != null;
    }

    WeatherSetModel toSetModel(WeatherDataSet dataSet) {

        // Side effect on shared state: source types 1 and 2 set fromCache, which later blocks the
        // per-part results in isNotFromCache.
        if (dataSet.getSourceType() == 2 || dataSet.getSourceType() == 1) {
            fromCache = true;
        }

        // Current, hourly and daily models are each built from the same data set through their
        // proxy classes.
        WeatherSetModel setModel = new WeatherSetModel();
        setModel.setWeatherModel(WeatherModelProxy.getInstance(dataSet));
        setModel.setHoursModel(WeatherHoursModelProxy.getInstance(dataSet));
        setModel.setDailyModel(WeatherDaiyModelProxy.getInstance(dataSet));

        return setModel;
    }

    private Observable<WeatherSetModel> createCombinedSource() {

        Observable<WeatherSetModel> combined;

        // Both branches zip the three requests, so the combined model appears only when all three
        // emit, and one failure fails the whole zip.
        if (pager.getType() == 0) {
            Observable<WeatherModel> weatherObservable = weatherApi.fetchWeather(pager.getLat(), pager.getLon(), requestOptions);
            Observable<WeatherHoursModel> hoursObservable = weatherApi.fetchHourlyForecast(pager.getLat(), pager.getLon(), requestOptions);
            Observable<WeatherDailyModel> dailyObservable = weatherApi.fetchDailyForecast(pager.getLat(), pager.getLon(), requestOptions);

            combined = Observable.zip(weatherObservable, hoursObservable, dailyObservable,
                    WeatherPresenter::buildSetModel);

        } else {
            Observable<WeatherModel> weatherObservable = weatherApi.fetchWeatherByLocation(pager.getCity(), pager.getCountry(), pager.getLat(), pager.getLon(), requestOptions);
            Observable<WeatherHoursModel> hoursObservable = weatherApi.fetchHourlyForecastByLocation(pager.getCity(), pager.getCountry(), pager.getLat(), pager.getLon(), requestOptions);
            Observable<WeatherDailyModel> dailyObservable = weatherApi.fetchDailyForecastByLocation(pager.getCity(), pager.getCountry(), pager.getLat(), pager.getLon(), requestOptions);

            combined = Observable.zip(weatherObservable, hoursObservable, dailyObservable,
                    WeatherPresenter::combineSetModel);
        }

        // Drops models without current weather, then starts the UV-index request from the returned
        // coordinates before the model moves downstream.
        return combined
                .filter(WeatherPresenter::hasWeatherModel)
                .doOnNext(this::onLocationWeather);
    }

    /**
     * buildSetModel and combineSetModel are identical, and the two branches above differ only in
     * which one they pass to zip.
     */
    static WeatherSetModel buildSetModel(WeatherModel weather,
                                          WeatherHoursModel hours,
                                          WeatherDailyModel daily) {
        WeatherSetModel setModel = new WeatherSetModel();
        setModel.setWeatherModel(weather);
        setModel.setHoursModel(hours);
        setModel.setDailyModel(daily);

        return setModel;
    }

    static WeatherSetModel combineSetModel(WeatherModel weather,
                                           WeatherHoursModel hours,
                                           WeatherDailyModel daily) {
        WeatherSetModel setModel = new WeatherSetModel();
        setModel.setWeatherModel(weather);
        setModel.setHoursModel(hours);
        setModel.setDailyModel(daily);

        return setModel;
    }

    static Boolean hasWeatherModel(WeatherSetModel dataSet) {
        return dataSet != null && dataSet.getWeatherModel() != null;
    }

    /**
     * Precondition: callers pass only models with a non-null WeatherModel, which
     * createCombinedSource's hasWeatherModel filter guarantees.
     */
    final void onLocationWeather(WeatherSetModel dataSet) {
        WeatherModel model = dataSet.getWeatherModel();
        loadWeatherAt(model.getLat(), model.getLon());
    }

    /**
     * A null pager only hides the indicator, because there is nothing to request.
     */
    public void refresh() {
        if (pager == null) {
            view.hideLoading();
            return;
        }

        if (pager.getType() == 0) {
            // For type 0 the device is located first; each location replaces the pager, and
            // loadData runs on completion, or through onLoadError if locating fails, so data is
            // fetched either way.
            addSubscription(
                    weatherApi.locateDevice(view.context())
                            .subscribe(
                                    loc -> setLocation((Location) loc),
                                    this::onLoadError,
                                    this::loadData
                            )
            );

        } else {
            loadData();
        }
    }

    /**
     * 保存定位信息
     */
    private void setLocation(Location location) {
        // Replaces the whole pager, dropping any city previously set on it.
        pager = new WeatherPager(location);
    }

    /**
     * 定位数据加载失败继续加载数据
     */
    final void onLoadError(Throwable e) {
        // Locating failed, so the load goes ahead with whatever pager is already held.
        loadData();
    }

    private void loadWeatherAt(float lat, float lng) {
        // UV index failures are ignored, so that panel simply stays unrendered.
        addSubscription(weatherApi.fetchUvIndex(lat, lng, true)
                .compose(RxSchedulers.io())
                .subscribe(this::showUvIndex, WeatherPresenter::ignoreLocationError));
    }

    private void showUvIndex(UvIndexModel uvIndex) {
        view.renderUvIndex(uvIndex);
    }

    static void ignoreLocationError(Throwable e) {
    }

    private void loadConstellations() {
        addSubscription(weatherApi.fetchConstellations()
                .compose(RxSchedulers.io())
                .subscribe(this::showConstellations, WeatherPresenter::ignoreConstellationError));
    }

    /**
     * Raw List as delivered by fetchConstellations, handed to the view unchanged.
     */
    void showConstellations(List models) {
        view.renderConstellation(models);
    }

    private static void ignoreConstellationError(Throwable e) {
    }

    public void requestFunctionGuides() {
        Log.e("===weather presenter===", "===requestFunctionGuideList=");
        view.renderFunctionGuide();
    }

    public void notifyFunctionGuide(int guideType) {
        // isFunctionGuideAdded is evaluated twice, once for the log text and once for the view
        // call.
        Log.e("===weather presenter===", "===notifyFunctionGuideList=" + guideType + "===isAdd==" + isFunctionGuideAdded(guideType));
        view.notifyFunctionGuide(new FunctionGuideModel(guideType), isFunctionGuideAdded(guideType));
    }

    private boolean isFunctionGuideAdded(int guideType){
        // Maps each switch event code to one FunctionGuideConfig flag; any other code counts as
        // not added.
        if(guideType == Message2.EVENT_CODE_SWITCH_LOCK_SCREEN)return FunctionGuideConfig.isThemeDownloadAdded();
        else if(guideType == Message2.EVENT_CODE_SWITCH_QUICK_TOOLS)return FunctionGuideConfig.isSudokuAdded();
        else if(guideType == Message2.EVENT_CODE_SWITCH_NOTIFICATION)return FunctionGuideConfig.isShakeAdded();
        else if(guideType == Message2.EVENT_CODE_SWITCH_INFORMATION_PUSH)return FunctionGuideConfig.isShakeTypeAdded();
        else if(guideType == Message2.EVENT_CODE_SWITCH_WEATHER_BALL)return FunctionGuideConfig.isLiwuAdded();
        else if(guideType == Message2.EVENT_CODE_OPEN_ALARM_CLOCK)return FunctionGuideConfig.isFloatingMusicAdded();
        else if(guideType == Message2.EVENT_CODE_SWITCH_CHARGING_PROTECT)return FunctionGuideConfig.isFloatingCleanAdded();
        else if(guideType == Message2.EVENT_CODE_SWITCH_REMOVE_AD)return FunctionGuideConfig.isIconPackAdded();
        else return false;
    }

    //////////////////////
    // 加载今日运势
    //////////////////////

    private void loadHoroscope() {
        // Stores the user's constellation so showHoroscope can render it next to the horoscope
        // fetched for its channel id.
        constellation = weatherApi.getUserConstellation();
        addSubscription(weatherApi.fetchHoroscope(constellation.getChannelId())
                .compose(RxSchedulers.io())
                .subscribe(this::showHoroscope, WeatherPresenter::ignoreHoroscopeError));
    }

    void showHoroscope(HoroscopeModel horoscope) {
        view.renderTodayHoroscope(constellation, horoscope);
    }

    private static void ignoreHoroscopeError(Throwable e) {
    }

    public void onConstellationChanged(ConstellationModel model) {
        // Saves and reloads when the new model is null, nothing was stored yet, or the channel id
        // differs; an identical channel id is a no-op.
        if (model == null || constellation == null || constellation.getChannelId() != model.getChannelId()) {
            weatherApi.setUserConstellation(model);
            loadHoroscope();
        }
    }

    /**
     * Re-fetches only the hourly forecast with requestOptions, choosing the coordinate or city
     * endpoint by pager type as loadData does.
     */
    public void refreshHours() {

        Observable<WeatherHoursModel> result;

        if (pager.getType() == 0) {
            result = weatherApi.fetchHourlyForecast(pager.getLat(), pager.getLon(), requestOptions);

        } else {
            result = weatherApi.fetchHourlyForecastByLocation(pager.getCity(), pager.getCountry(), pager.getLat(), pager.getLon(), requestOptions);
        }

        addSubscription(
                result
                        .compose(RxSchedulers.io())
                        .subscribe(this::showHours, this::onHoursError)
        );
    }

    void showHours(WeatherHoursModel hours) {
        view.renderHoursWeather(hours);
    }

    private void onHoursError(Throwable e) {
        // Any failure here replaces the hourly section with its error view.
        view.showUnableHoursWeatherError();
    }

    /**
     * Daily counterpart of refreshHours, with the same endpoint choice and cache options.
     */
    public void refreshDaily() {

        Observable<WeatherDailyModel> result;

        if (pager.getType() == 0) {
            result = weatherApi.fetchDailyForecast(pager.getLat(), pager.getLon(), requestOptions);

        } else {
            result = weatherApi.fetchDailyForecastByLocation(pager.getCity(), pager.getCountry(), pager.getLat(), pager.getLon(), requestOptions);
        }

        addSubscription(
                result
                        .compose(RxSchedulers.io())
                        .subscribe(this::showDaily, this::onDailyError)
        );
    }

    void showDaily(WeatherDailyModel weather) {
        view.renderDailyWeather(weather);
    }

    private void onDailyError(Throwable e) {
        view.showUnableDailyWeatherError();
    }

    /**
     * Only the city and country reach the air-quality request; failures are ignored and the AQI
     * panel is left as is.
     */
    public void loadWeatherByCity(String city, String country) {
        addSubscription(
                weatherApi.fetchAirQuality(country, city, true)
                        .compose(RxSchedulers.io())
                        .subscribe(this::showAqi, WeatherPresenter::ignoreAqiError)
        );
    }

    void showAqi(AqiModel aqiModel) {
        view.renderAqi(aqiModel);
    }

    private static void ignoreAqiError(Throwable e) {
    }

    public void changePager(WeatherPager pager) {
        // Switches only when both pagers exist, the current one is not type 1, and the new one is
        // unequal by equals; in every other case the call does nothing and no reload starts.
        if (this.pager != null && pager != null && this.pager.getType() != 1 && !this.pager.equals(pager)) {

            this.pager = pager;
            view.showLoading();
            refresh();
        }
    }

    public WeatherPager getPager() {
        return pager;
    }
}
