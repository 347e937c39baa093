/*
 * Loads weather for a selected location (a WeatherPager) through a WeatherRepository and posts
 * each result as a Message2 event on an RxBus. The weather load methods take a pager, either
 * currentPager or one resolved by getPagerSource. They keep it in the static currentPager, fetch
 * one combined data set with a CacheConfig, convert it to models and publish them. If that stream
 * ends empty, a deferred observe method fetches the pieces separately for the same currentPager.
 * Wallpaper categories and lists are fetched and posted the same way, and every subscription goes
 * into one CompositeSubscription that dispose and release cancel.
 */
package com.brinedor.weather.api;

import android.content.Context;

import com.brinedor.locker.LockerApplication;
import com.brinedor.weather.api.model.WallpaperCateList;
import com.brinedor.weather.api.model.WallpaperModelList;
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
import com.brinedor.weather.base.format.PrefStore;
import com.brinedor.weather.base.format.WindFormat;
import com.brinedor.weather.rxkit.RxSchedulers;
import com.brinedor.weather.settings.WeatherSettings;

import javax.inject.Inject;

import rx.Observable;
import rx.subscriptions.CompositeSubscription;

public class WeatherDataManager {
    /**
     * Used for the two separate fetches in observeSetModel and for the blocking read in
     * loadWeatherData.
     */
    private CacheConfig currentConfig;

    /**
     * The three flags below are reset at the start of their load methods. They are set only when a
     * data set with source type 1 or 2 is converted. Once set, the matching observe method yields
     * Observable.empty() instead of querying the repository.
     */
    private boolean modelRemoteLoaded;
    private boolean widgetRemoteLoaded;
    private boolean remoteLoaded;
    /**
     * Package-visible and injected. All weather, location and wallpaper fetches in this class go
     * through it.
     */
    WeatherRepository repository;
    private CacheConfig syncConfig;
    private CacheConfig modelConfig;
    private CacheConfig refreshConfig;
    /**
     * isDistantFrom compares this value with WindFormat.haversineDistance. A located pager counts
     * as moved when the distance is at least this value.
     */
    private static final double DISTANCE_THRESHOLD = 5000;
    /**
     * This field is static, so every instance shares it. Each pipeline's doOnNext overwrites it,
     * and the deferred observe methods and the save methods read whatever value it holds when they
     * run, not the pager their data came from.
     */
    private static WeatherPager currentPager;
    private CacheConfig dailyConfig;
    private CacheConfig widgetConfig;
    private CacheConfig pagerConfig;
    private RxBus rxBus;
    /**
     * Owns every subscription started here, so one unsubscribe call cancels them all.
     */
    private final CompositeSubscription subscriptions;
    Context context;
    /**
     * PrefStore key that holds the epoch milliseconds of the last load started by
     * requestIfExpired.
     */
    public static final String LAST_REQUEST_KEY = "last_request_locker";

    @Inject
    public WeatherDataManager(Context context, WeatherRepository weatherRepository, RxBus rxBus) {
        subscriptions = new CompositeSubscription();

        remoteLoaded = false;
        widgetRemoteLoaded = false;
        modelRemoteLoaded = false;
        repository = weatherRepository;
        this.context = context;
        this.rxBus = rxBus;
        // The configs must exist before any load method runs, because every pipeline passes one of
        // them to the repository.
        initConfigs();
    }

    /**
     * dailyConfig, refreshConfig, modelConfig and syncConfig get identical settings. currentConfig
     * and pagerConfig differ only in max-stale, 10 against 6. widgetConfig alone uses max-age 0,
     * turns offline off and sets noNetwork explicitly.
     */
    private void initConfigs() {
        currentConfig = new CacheConfig.CacheConfigBuilder().setMaxStale(10L).setMaxAge(1).setUseCache(false).setOffline(true).build();
        pagerConfig = new CacheConfig.CacheConfigBuilder().setMaxStale(6L).setMaxAge(1).setUseCache(false).setOffline(true).build();
        dailyConfig = new CacheConfig.CacheConfigBuilder().setMaxStale(20L).setMaxAge(3).setUseCache(true).setOffline(true).build();
        refreshConfig = new CacheConfig.CacheConfigBuilder().setMaxStale(20L).setMaxAge(3).setUseCache(true).setOffline(true).build();
        widgetConfig = new CacheConfig.CacheConfigBuilder().setMaxStale(2L).setMaxAge(0).setUseCache(false).setOffline(false).setNoNetwork(false).build();
        modelConfig = new CacheConfig.CacheConfigBuilder().setMaxStale(20L).setMaxAge(3).setUseCache(true).setOffline(true).build();
        syncConfig = new CacheConfig.CacheConfigBuilder().setMaxStale(20L).setMaxAge(3).setUseCache(true).setOffline(true).build();
    }

    public void requestIfExpired(long timeLimit) {
        // A missing key reads as 0, so the first call starts a load whenever the current clock
        // reading is at least timeLimit.
        long lastRequest = PrefStore.getLong(LockerApplication.getAppContext(), LAST_REQUEST_KEY, 0L);
        long currentRequest = System.currentTimeMillis();
        // Example: with timeLimit 600000 and the last request at 1000000, a call at 1500000 gives
        // a gap of 500000, which is below the limit, so nothing loads. A call at 1600000 gives a
        // gap of exactly 600000, so a load starts.
        if(currentRequest - lastRequest >= timeLimit) {
            // The timestamp is saved before loadWeather runs, so a load that later fails or
            // publishes nothing still resets the waiting period.
            PrefStore.putLong(LockerApplication.getAppContext(), LAST_REQUEST_KEY, currentRequest);
            loadWeather();
        }
    }

    /**
     * Takes one of two paths and publishes a current model and an hourly model on both. With a
     * known pager and a location mode other than 1, it fetches that pager again directly.
     * Otherwise it resolves a pager through getPagerSource first and then fetches it.
     */
    public void loadWeather() {
        // Cleared before subscribing, so a remote conversion from an earlier load does not leave
        // this load's observeSetModel fallback empty.
        remoteLoaded = false;
        if (currentPager != null && WeatherSettings.getLocationMode() != 1) {
            // currentPager is read when this line runs, so the fetch targets the pager kept from
            // the previous load. If the fetch completes with nothing, the deferred observeSetModel
            // is built only then, reading currentPager and remoteLoaded at that moment. There is
            // no onErrorResumeNext here, so a fetch error goes straight to onSetError and skips
            // the fallback.
            addSubscription(fetchDataSet(currentPager, pagerConfig)
                            .filter(new rx.functions.Func1() {
                                @Override
                                public Object call(Object item) {
                                    return isDataSetPresent((WeatherDataSet) item);
                                }
                            })
                            .map(new rx.functions.Func1() {
                                @Override
                                public Object call(Object item) {
                                    return toSetModelCopy((WeatherDataSet) item);
                                }
                            })
                            .switchIfEmpty(Observable.defer(() -> observeSetModel()))
                            .compose(RxSchedulers.io())
                            .subscribe(
                                    new rx.functions.Action1() {
                                        @Override
                                        public void call(Object item) {
                                            saveSetModelCopy((WeatherSetModel) item);
                                        }
                                    },
                                    new rx.functions.Action1() {
                                        @Override
                                        public void call(Object item) {
                                            onSetError((Throwable) item);
                                        }
                                    }
                            )
            );
            // Starts in parallel with the subscription above, not after it. Both streams can
            // publish, and loadByCoordinates may replace currentPager while the first fetch is
            // still running.
            if (WeatherSettings.getLocationMode() == 0) {
                loadByCoordinates();
            }
        } else {
            // Every pager that getPagerSource emits becomes currentPager before its own fetch
            // starts. flatMap fetches each pager it receives.
            addSubscription(
                    getPagerSource()
                            .filter(new rx.functions.Func1() {
                                @Override
                                public Object call(Object item) {
                                    return isPagerPresent((WeatherPager) item);
                                }
                            })
                            .doOnNext(new rx.functions.Action1() {
                                @Override
                                public void call(Object item) {
                                    // Must run before fetchPager, because saveSetModel later takes
                                    // the city name from currentPager.
                                    updateLocatedPager((WeatherPager) item);
                                }
                            })
                            .flatMap(new rx.functions.Func1() {
                                @Override
                                public Object call(Object item) {
                                    return fetchPager((WeatherPager) item);
                                }

                                // Helper on the anonymous function; call forwards to it with
                                // pagerConfig.
                                public Observable<WeatherDataSet> fetchPager(WeatherPager pager) {
                                    return fetchDataSet(pager, pagerConfig);
                                }
                            })
                            .map(new rx.functions.Func1() {
                                @Override
                                public Object call(Object item) {
                                    return toSetModel((WeatherDataSet) item);
                                }
                            })
                            .switchIfEmpty(Observable.defer(() -> observeSetModel()))
                            .compose(RxSchedulers.io())
                            .subscribe(
                                    new rx.functions.Action1() {
                                        @Override
                                        public void call(Object item) {
                                            saveSetModel((WeatherSetModel) item);
                                        }
                                    },
                                    new rx.functions.Action1() {
                                        @Override
                                        public void call(Object item) {
                                            // Errors from locating or fetching end this load here,
                                            // and nothing is published.
                                            onLoadError((Throwable) item);
                                        }
                                    }
                            )
            );
        }
    }

    private static Boolean isPagerPresent(WeatherPager pager) {
        return (pager != null);
    }

    private static void updateLocatedPager(WeatherPager pager) {
        currentPager = pager;
    }

    /**
     * Builds a set holding the current model and the hourly model, both taken from the same data
     * set through the proxies. Source type 1 or 2 sets remoteLoaded, so any set that passes
     * through filterRemote afterwards is dropped. Source type 3, for example, leaves the flag
     * false.
     */
    private WeatherSetModel toSetModel(WeatherDataSet weatherDataSet) {
        if (weatherDataSet.getSourceType() == 2 || weatherDataSet.getSourceType() == 1) {
            remoteLoaded = true;
        }
        WeatherSetModel weatherSetModel = new WeatherSetModel();
        weatherSetModel.setWeatherModel(WeatherModelProxy.getInstance(weatherDataSet));
        weatherSetModel.setHoursModel(WeatherHoursModelProxy.getInstance(weatherDataSet));
        return weatherSetModel;
    }

    /**
     * For a type-1 currentPager, the pager's city name replaces the model's. The weather model and
     * the hours model are posted as two separate events, weather first.
     */
    private void saveSetModel(WeatherSetModel weatherSetModel) {
        WeatherModel weatherModel = weatherSetModel.getWeatherModel();
        if (currentPager!=null && currentPager.getType() == 1) {
            weatherModel.setCityName(currentPager.getCity());
        }
        publishWeather(weatherModel);
        publishHours(weatherSetModel.getHoursModel());
    }

    /**
     * Has an empty body, so the error is dropped and no event is posted.
     */
    static void onLoadError(Throwable throwable) {
    }

    private static Boolean isDataSetPresent(WeatherDataSet weatherDataSet) {
        return (weatherDataSet != null);
    }

    /**
     * Uses the same steps as toSetModel, including setting remoteLoaded. It serves the direct
     * fetch of the current pager in loadWeather.
     */
    private WeatherSetModel toSetModelCopy(WeatherDataSet weatherDataSet) {
        if (weatherDataSet.getSourceType() == 2 || weatherDataSet.getSourceType() == 1) {
            remoteLoaded = true;
        }
        WeatherSetModel weatherSetModel = new WeatherSetModel();
        weatherSetModel.setWeatherModel(WeatherModelProxy.getInstance(weatherDataSet));
        weatherSetModel.setHoursModel(WeatherHoursModelProxy.getInstance(weatherDataSet));
        return weatherSetModel;
    }

    /**
     * Uses the same steps as saveSetModel: for a type-1 currentPager the city name is replaced,
     * then weather is posted and hours after it.
     */
    private void saveSetModelCopy(WeatherSetModel weatherSetModel) {
        WeatherModel weatherModel = weatherSetModel.getWeatherModel();
        if (currentPager!=null && currentPager.getType() == 1) {
            weatherModel.setCityName(currentPager.getCity());
        }
        publishWeather(weatherModel);
        publishHours(weatherSetModel.getHoursModel());
    }

    /**
     * Has an empty body, so errors from the direct fetch in loadWeather are dropped.
     */
    static  void onSetError(Throwable throwable) {
    }

    // Reloads when the located pager has moved away from the current one.
    private void loadByCoordinates() {
        // Captures the coordinates before locating, so the comparison is against the pager in use
        // when this call starts. currentPager must be non-null here, and loadWeather checks this
        // before calling.
        final float lat = currentPager.getLat();
        final float lon = currentPager.getLon();
        // loadWeather calls this only in location mode 0. getPagerSource therefore locates the
        // device and falls back to repository.observeCurrentPager when locating yields nothing.
        addSubscription(getPagerSource().filter(new rx.functions.Func1() {
            @Override
            public Object call(Object item) {
                return isPagerAvailable((WeatherPager) item);
            }
        }).filter(new rx.functions.Func1() {
            @Override
            public Object call(Object item) {
                // Pagers closer than DISTANCE_THRESHOLD are dropped. A small move therefore leaves
                // the stream empty, and the deferred observeSetModel decides whether anything is
                // fetched.
                return isDistantFrom(lat, lon, (WeatherPager) item);
            }
        }).doOnNext(new rx.functions.Action1() {
            @Override
            public void call(Object item) {
                // Replaces the shared currentPager only for a pager that has moved far enough.
                updateSelectedPager((WeatherPager) item);
            }
        }).flatMap(new rx.functions.Func1() {
            @Override
            public Object call(Object item) {
                return fetchPager((WeatherPager) item);
            }

            public Observable<WeatherDataSet> fetchPager(WeatherPager pager) {
                return fetchDataSet(pager, pagerConfig);
            }
        }).map(new rx.functions.Func1() {
            @Override
            public Object call(Object item) {
                return toSetModelStatic((WeatherDataSet) item);
            }
        }).switchIfEmpty(Observable.defer(() -> observeSetModel())).compose(RxSchedulers.io()).subscribe(
                new rx.functions.Action1() {
                    @Override
                    public void call(Object item) {
                        // Posts through saveSetModelStatic, which takes the city name from the
                        // newly set currentPager.
                        saveSetModelStatic((WeatherSetModel) item);
                    }
                },
                new rx.functions.Action1() {
                    @Override
                    public void call(Object item) {
                        // Has an empty body behind it, so errors on this path publish nothing.
                        onFallbackError((Throwable) item);
                    }
                }
        ));
    }

    private static Boolean isPagerAvailable(WeatherPager pager) {
        return (pager != null);
    }
    /**
     * The pager must be non-null. haversineDistance takes longitude before latitude for each
     * point.
     */
    static Boolean isDistantFrom(float lat, float lon, WeatherPager pager) {
        // The comparison includes equality: a distance of exactly 5000 counts as moved, and 4999.9
        // does not.
        return (WindFormat.haversineDistance(
                pager.getLon(), pager.getLat(),
                lon, lat) >= DISTANCE_THRESHOLD);
    }

    private static void updateSelectedPager(WeatherPager pager) {
        currentPager = pager;
    }

    /**
     * Unlike toSetModel, this method leaves remoteLoaded unchanged. A remote set converted here
     * therefore does not suppress a later observeSetModel or filterRemote.
     */
    private static WeatherSetModel toSetModelStatic(WeatherDataSet weatherDataSet) {
        WeatherSetModel weatherSetModel = new WeatherSetModel();
        weatherSetModel.setWeatherModel(WeatherModelProxy.getInstance(weatherDataSet));
        weatherSetModel.setHoursModel(WeatherHoursModelProxy.getInstance(weatherDataSet));
        return weatherSetModel;
    }

    /**
     * Uses the same steps as saveSetModel: the city name is replaced for a type-1 currentPager,
     * and weather is posted before hours.
     */
    private void saveSetModelStatic(WeatherSetModel weatherSetModel) {
        WeatherModel weatherModel = weatherSetModel.getWeatherModel();
        if (currentPager!=null && currentPager.getType() == 1) {
            weatherModel.setCityName(currentPager.getCity());
        }
        publishWeather(weatherModel);
        publishHours(weatherSetModel.getHoursModel());
    }
    /**
     * Has an empty body, so the throwable is dropped.
     */
    static void onFallbackError(Throwable throwable) {
    }

    /**
     * A null pager yields Observable.empty() without calling the repository. Type 0 queries by coordinates,
     * and every other type queries by city along with coordinates.
     */
    private Observable<WeatherDataSet> fetchDataSet(WeatherPager pager, CacheConfig config) {
        Observable<WeatherDataSet> observable;
        if (pager == null) {
            observable = Observable.empty();
        } else {
            if (pager.getType() == 0) {
                // Type 0 sends only coordinates; the city is not passed.
                observable = repository.fetchWeatherDataSet(pager.getLat(),
                        pager.getLon(), config);
            } else {
                observable = repository.fetchDataSetByCity(pager.getCity(), pager.getLat(),
                        pager.getLon(), config);
            }
        }
        return observable;
    }

    /**
     * Reads currentPager and remoteLoaded when called. With no pager, or once a remote data set
     * has been converted, it yields Observable.empty() and makes no repository calls.
     */
    final Observable<WeatherSetModel> observeSetModel() {
        Observable<WeatherSetModel> observable;
        if (currentPager == null || remoteLoaded) {
            observable = Observable.empty();
        } else {
            // Combines one current model with one hourly model per emitted pair.
            rx.functions.Func2 zipper = new rx.functions.Func2() {
                @Override
                public Object call(Object weatherModel, Object hoursModel) {
                    return combineHours((WeatherModel) weatherModel, (WeatherHoursModel) hoursModel);
                }
            };
            Observable<WeatherModel> nullWeatherObservable;
            Observable<WeatherHoursModel> nullHoursObservable;
            if (currentPager.getType()==0) {
                // Errors on either request become an empty stream. zip emits nothing once a source
                // completes empty, so one failed request drops the whole pair instead of failing
                // the load.
                nullWeatherObservable =
                        repository.fetchWeather(currentPager.getLat(), currentPager.getLon(), currentConfig).onErrorResumeNext(Observable.empty());
                nullHoursObservable =
                        repository.fetchHourlyForecast(currentPager.getLat(), currentPager.getLon(), currentConfig).onErrorResumeNext(Observable.empty());
            } else {
                // For non-zero types, the city and the country are sent along with the
                // coordinates.
                nullWeatherObservable =
                        repository.fetchWeatherByLocation(currentPager.getCity(), currentPager.getCountry(), currentPager.getLat(), currentPager.getLon(), currentConfig).onErrorResumeNext(Observable.empty());
                nullHoursObservable =
                        repository.fetchHourlyForecastByLocation(currentPager.getCity(), currentPager.getCountry(), currentPager.getLat(), currentPager.getLon(), currentConfig).onErrorResumeNext(Observable.empty());
            }
            // Emits only as many sets as the shorter of the two sources provides.
            final Observable mergedObservable = Observable.zip(nullWeatherObservable, nullHoursObservable,
                    zipper);
            // filterRemote is attached only at subscription. It checks remoteLoaded for each item,
            // so a set passes only while the flag is still false.
            observable = Observable.defer(() -> filterRemote(mergedObservable));
        }
        return observable;
    }

    /**
     * Serves as the zip combiner in observeSetModel and is reused by mergeHours.
     */
    private static WeatherSetModel combineHours(WeatherModel weatherModel, WeatherHoursModel hoursModel) {
        WeatherSetModel weatherSetModel = new WeatherSetModel();
        weatherSetModel.setWeatherModel(weatherModel);
        weatherSetModel.setHoursModel(hoursModel);
        return weatherSetModel;
    }

    /**
     * Uses raw types, so the items are cast to WeatherSetModel inside the predicate.
     */
    private Observable filterRemote(Observable observable) {
        return observable.filter(new rx.functions.Func1() {
            @Override
            public Object call(Object item) {
                return isNotRemoteLoaded((WeatherSetModel) item);
            }
        });
    }

    /**
     * Ignores its argument; the result depends only on remoteLoaded.
     */
    private Boolean isNotRemoteLoaded(WeatherSetModel weatherSetModel) {
        return (!remoteLoaded);
    }

    // Mode 1 uses the saved pager; otherwise the device is located first.
    private Observable<WeatherPager> getPagerSource() {
        if (WeatherSettings.getLocationMode() == 1) {
            WeatherPager pager = repository.getCurrentPager();
            if (pager != null) {
                return Observable.just(pager);
            }
            // The saved pager is missing, so the mode is set to 0 before falling through. This
            // call and later calls then locate the device.
            WeatherSettings.setLocationMode(0);
        }
        // Errors from locateDevice become an empty stream instead of failing the load.
        // LocationPagerFactory maps each location result to a pager.
        Observable<WeatherPager> locationObservable = repository.locateDevice(context).map(LocationPagerFactory.getInstance()).onErrorResumeNext(Observable.empty());
        // observeCurrentPager is used only when locating emits nothing or fails.
        return locationObservable.switchIfEmpty(repository.observeCurrentPager());
    }

    /**
     * In mode 0 with a stored pager, it first publishes data for that pager using widgetConfig. It
     * then starts the main pipeline in every case, which uses refreshConfig and falls back to
     * observeDailySetModel. Both can post EVENT_CODE_WIDGET_WEATHER_LOADED, so listeners may
     * receive two sets.
     */
    public void loadWidgetWeather() {
        // Logs an analytics event on every call, before any mode check.
        Analytics.logEvent("widget12请求数据");
        if (WeatherSettings.getLocationMode() == 0) {
            // The stored pager also supplies the city name in toDailySetModel, in place of
            // currentPager.
            final WeatherPager storedPager = repository.getStoredPager();
            if (storedPager != null) {
                // This stream has no fallback, and its completion posts no done event. Its errors
                // go to onDailyError.
                addSubscription(
                        fetchDataSet(storedPager, widgetConfig)
                                .map(new rx.functions.Func1() {
                                    @Override
                                    public Object call(Object item) {
                                        return toDailySetModel(storedPager, (WeatherDataSet) item);
                                    }
                                })
                                .compose(RxSchedulers.io())
                                .filter(new rx.functions.Func1() {
                                    @Override
                                    public Object call(Object item) {
                                        return isModelPresent((WeatherSetModel) item);
                                    }
                                })
                                .subscribe(
                                        new rx.functions.Action1() {
                                            @Override
                                            public void call(Object item) {
                                                publishSetModel((WeatherSetModel) item);
                                            }
                                        },
                                        new rx.functions.Action1() {
                                            @Override
                                            public void call(Object item) {
                                                onDailyError((Throwable) item);
                                            }
                                        }));
            }
        }
        // Reset after the stored-pager stream is set up. toDailySetModel never touches the flag,
        // so only the main pipeline's conversion can set it.
        widgetRemoteLoaded = false;
        addSubscription(
                getPagerSource()
                        .filter(new rx.functions.Func1() {
                            @Override
                            public Object call(Object item) {
                                return isPagerNotNull((WeatherPager) item);
                            }
                        })
                        .doOnNext(new rx.functions.Action1() {
                            @Override
                            public void call(Object item) {
                                // Sets the shared currentPager before the fetch, and toDailyModel
                                // later reads it for the city name.
                                updateSelectedPagerAlt((WeatherPager) item);
                            }
                        })
                        .flatMap(new rx.functions.Func1() {
                            @Override
                            public Object call(Object item) {
                                return fetchPager((WeatherPager) item);
                            }

                            public Observable<WeatherDataSet> fetchPager(WeatherPager pager) {
                                // Uses refreshConfig; the fallback in observeDailyPipeline uses
                                // dailyConfig, which has the same settings.
                                return fetchDataSet(pager, refreshConfig);
                            }
                        })
                        .map(new rx.functions.Func1() {
                            @Override
                            public Object call(Object item) {
                                return toDailyModel((WeatherDataSet) item);
                            }
                        })
                        .onErrorResumeNext(new rx.functions.Func1() {
                            @Override
                            public Object call(Object item) {
                                // Errors from locating, fetching or converting become an empty
                                // stream, so the deferred observeDailySetModel runs instead of the
                                // error handler.
                                return emptyOnError((Throwable) item);
                            }
                        })
                        .switchIfEmpty(Observable.defer(() -> observeDailySetModel()))
                        .compose(RxSchedulers.io())
                        .filter(new rx.functions.Func1() {
                            @Override
                            public Object call(Object item) {
                                // Runs after the scheduler transformer, and a null set is dropped
                                // without being posted.
                                return isSetModelPresent((WeatherSetModel) item);
                            }
                        })
                        .subscribe(
                                new rx.functions.Action1() {
                                    @Override
                                    public void call(Object item) {
                                        publishSetModel((WeatherSetModel) item);
                                    }
                                },
                                new rx.functions.Action1() {
                                    @Override
                                    public void call(Object item) {
                                        // Only errors from observeDailySetModel reach this
                                        // handler, because earlier errors were already turned into
                                        // an empty stream. Such an error also skips
                                        // notifyDailyUpdated.
                                        ignoreDailyError((Throwable) item);
                                    }
                                },
                                () -> notifyDailyUpdated()
                        )
        );
    }

    /**
     * Takes the city name from the given pager instead of currentPager and never sets
     * widgetRemoteLoaded.
     */
    private static WeatherSetModel toDailySetModel(WeatherPager weatherPager, WeatherDataSet weatherDataSet) {
        WeatherSetModel weatherSetModel = new WeatherSetModel();
        WeatherModelProxy weatherModel = WeatherModelProxy.getInstance(weatherDataSet);
        if (weatherPager.getType() == 1) {
            weatherModel.setCityName(weatherPager.getCity());
        }
        weatherSetModel.setWeatherModel(weatherModel);
        weatherSetModel.setDailyModel(WeatherDaiyModelProxy.getInstance(weatherDataSet));
        return weatherSetModel;
    }


    /**
     * A null set is dropped by the stored-pager stream in loadWidgetWeather.
     */
    private static Boolean isModelPresent(WeatherSetModel weatherSetModel) {
        return (weatherSetModel != null);
    }

    /**
     * Has an empty body, so errors on the stored-pager path publish nothing.
     */
    private static void onDailyError(Throwable throwable) {

    }


    private static Boolean isPagerNotNull(WeatherPager pager) {
        return (pager != null);
    }


    private static void updateSelectedPagerAlt(WeatherPager pager) {
        currentPager = pager;
    }

    /**
     * Source types 1 and 2 set widgetRemoteLoaded, which makes observeDailyPipeline yield Observable.empty()
     * when called afterwards.
     */
    private WeatherSetModel toDailyModel(WeatherDataSet weatherDataSet) {
        if (weatherDataSet.getSourceType() == 2 || weatherDataSet.getSourceType() == 1) {
            widgetRemoteLoaded = true;
        }
        WeatherSetModel weatherSetModel = new WeatherSetModel();
        WeatherModelProxy weatherModel = WeatherModelProxy.getInstance(weatherDataSet);
        // Reads currentPager as the doOnNext set it just before the fetch. A type-1 pager's city
        // replaces the name in the model.
        if (currentPager != null && currentPager.getType() == 1) {
            weatherModel.setCityName(currentPager.getCity());
        }
        weatherSetModel.setWeatherModel(weatherModel);
        weatherSetModel.setDailyModel(WeatherDaiyModelProxy.getInstance(weatherDataSet));
        return weatherSetModel;
    }

    /**
     * Returns an empty stream whatever the throwable is, so switchIfEmpty then triggers the
     * fallback.
     */
    private static Observable emptyOnError(Throwable throwable) {
        return Observable.empty();
    }


    final Observable observeDailySetModel() {
        // Passes currentPager as read when the deferred call runs.
        return observeDailyPipeline(currentPager);
    }


    private static Boolean isSetModelPresent(WeatherSetModel weatherSetModel) {
        return (weatherSetModel != null);
    }

    /**
     * Posted only when the main widget pipeline completes, after all of its sets. The stored-pager
     * path never posts it.
     */
    final void notifyDailyUpdated() {
        publishEvent(Message2.EVENT_CODE_WIDGET_WEATHER_DONE);
    }

    private static void ignoreDailyError(Throwable throwable) {
    }


    /**
     * A null pager, or a remote daily data set already converted, yields Observable.empty(). Otherwise
     * current weather and the daily forecast, both fetched with dailyConfig, are combined by
     * combineDaily.
     */
    private Observable<WeatherSetModel> observeDailyPipeline(WeatherPager pager) {
        Observable<WeatherSetModel> setObservable;
        if (pager == null || widgetRemoteLoaded) {
            setObservable = Observable.empty();
        } else {
            Observable<WeatherModel> weatherModelObservable;
            // Raw type, so the zip combiner casts each item to WeatherDailyModel.
            Observable dailyModelObservable;
            if (pager.getType() == 0) {
                weatherModelObservable = repository.fetchWeather(pager.getLat(),
                        pager.getLon(), dailyConfig);
                dailyModelObservable = repository.fetchDailyForecast(pager.getLat(),
                        pager.getLon(), dailyConfig);
            } else {
                weatherModelObservable = repository.fetchWeatherByLocation(pager.getCity(),
                        pager.getCountry(), pager.getLat(), pager.getLon(), dailyConfig);
                dailyModelObservable = repository.fetchDailyForecastByLocation(pager.getCity(),
                        pager.getCountry(), pager.getLat(), pager.getLon(), dailyConfig);
            }
            // Pairs items one to one. There is no error handling here, so a failing request
            // reaches the subscriber's error handler.
            setObservable = weatherModelObservable.zipWith(dailyModelObservable, new rx.functions.Func2() {
                @Override
                public Object call(Object weatherModel, Object dailyModel) {
                    return combineDaily((WeatherModel) weatherModel, (WeatherDailyModel) dailyModel);
                }
            });
        }
        return setObservable;
    }

    private static WeatherSetModel combineDaily(WeatherModel weatherModel, WeatherDailyModel dailyModel) {
        WeatherSetModel weatherSetModel = new WeatherSetModel();
        weatherSetModel.setWeatherModel(weatherModel);
        weatherSetModel.setDailyModel(dailyModel);
        return weatherSetModel;
    }
    /**
     * Publishes one current-weather model under the REFRESH event codes. It uses syncConfig for
     * the combined fetch and, in the fallback, modelConfig, which has the same settings.
     */
    public void loadRefresh() {
        // modelRemoteLoaded is shared with loadCurrent. Whichever of the two runs later resets the
        // flag for both.
        modelRemoteLoaded = false;
        addSubscription(
                getPagerSource()
                        .filter(new rx.functions.Func1() {
                            @Override
                            public Object call(Object item) {
                                return isRefreshPagerPresent((WeatherPager) item);
                            }
                        })
                        .doOnNext(new rx.functions.Action1() {
                            @Override
                            public void call(Object item) {
                                // Sets the shared currentPager, which toWeatherModelRemote reads
                                // for the city name.
                                updateRefreshPager((WeatherPager) item);
                            }
                        })
                        .flatMap(new rx.functions.Func1() {
                            @Override
                            public Object call(Object item) {
                                return fetchPager((WeatherPager) item);
                            }

                            public Observable<WeatherDataSet> fetchPager(WeatherPager pager) {
                                return fetchDataSet(pager, syncConfig);
                            }
                        })
                        .map(new rx.functions.Func1() {
                            @Override
                            public Object call(Object item) {
                                return toWeatherModelRemote((WeatherDataSet) item);
                            }
                        })
                        .onErrorResumeNext(new rx.functions.Func1() {
                            @Override
                            public Object call(Object item) {
                                // Turns any upstream error into an empty stream, so the deferred
                                // observeWeatherModel runs instead of the error handler.
                                return emptyObservable((Throwable) item);
                            }
                        })
                        .switchIfEmpty(Observable.defer(() -> observeWeatherModel()))
                        .compose(RxSchedulers.io())
                        .filter(new rx.functions.Func1() {
                            @Override
                            public Object call(Object item) {
                                // A null model is dropped without being posted.
                                return isWeatherModelPresent((WeatherModel) item);
                            }
                        })
                        .subscribe(
                                new rx.functions.Action1() {
                                    @Override
                                    public void call(Object item) {
                                        publishCurrentWeather((WeatherModel) item);
                                    }
                                },
                                new rx.functions.Action1() {
                                    @Override
                                    public void call(Object item) {
                                        // Only errors from observeWeatherModel get here, and such
                                        // an error also skips notifyCurrentUpdated.
                                        ignoreRemoteError((Throwable) item);
                                    }
                                },
                                () -> notifyCurrentUpdated()
                        )
        );
    }

    private static Boolean isRefreshPagerPresent(WeatherPager pager) {
        return (pager != null);
    }

    private static void updateRefreshPager(WeatherPager pager) {
        currentPager = pager;
    }

    /**
     * Source type 1 or 2 sets modelRemoteLoaded, which makes observeWeatherModel and
     * observeWeatherModelAlt return Observable.empty() when called afterwards. A type-1
     * currentPager supplies the city name.
     */
    private WeatherModel toWeatherModelRemote(WeatherDataSet weatherDataSet) {
        if (weatherDataSet.getSourceType() == 2 || weatherDataSet.getSourceType() == 1) {
            modelRemoteLoaded = true;
        }
        WeatherModelProxy weatherModel = WeatherModelProxy.getInstance(weatherDataSet);
        if (currentPager != null && currentPager.getType() == 1) {
            weatherModel.setCityName(currentPager.getCity());
        }
        return weatherModel;
    }

    /**
     * Returns an empty stream for any throwable, which sends the loadRefresh pipeline into its
     * fallback.
     */
    private static Observable emptyObservable(Throwable throwable) {
        return Observable.empty();
    }


    private static Boolean isWeatherModelPresent(WeatherModel weatherModel) {
        return (weatherModel != null);
    }

    /**
     * Posted only on normal completion of loadRefresh.
     */
    final void notifyCurrentUpdated() {
        publishEvent(Message2.EVENT_CODE_REFRESH_WEATHER_DONE);
    }

    /**
     * Has an empty body, so the error is dropped.
     */
    private static void ignoreRemoteError(Throwable throwable) {

    }


    /**
     * Returns an empty stream when there is no pager or a remote model was already converted.
     * Otherwise it fetches by coordinates for type 0, or by city and country for other types, with
     * modelConfig. There is no error handling, so a failed request goes to ignoreRemoteError.
     */
    final Observable<WeatherModel> observeWeatherModel() {
        Observable<WeatherModel> modelObservable;
        if (currentPager == null || modelRemoteLoaded) {
            modelObservable = Observable.empty();
        } else if (currentPager.getType() == 0) {
            modelObservable = repository.fetchWeather(currentPager.getLat(), currentPager.getLon(),
                    modelConfig);
        } else {
            modelObservable = repository.fetchWeatherByLocation(currentPager.getCity(),
                    currentPager.getCountry(), currentPager.getLat(), currentPager.getLon(),
                    modelConfig);
        }
        return modelObservable;
    }

    /**
     * Follows the same steps as loadRefresh but posts the CURRENT_WEATHER event codes and falls
     * back to observeWeatherModelAlt.
     */
    public void loadCurrent() {
        modelRemoteLoaded = false;
        addSubscription(
                getPagerSource()
                        .filter(new rx.functions.Func1() {
                            @Override
                            public Object call(Object item) {
                                return isCurrentPagerPresent((WeatherPager) item);
                            }
                        })
                        .doOnNext(new rx.functions.Action1() {
                            @Override
                            public void call(Object item) {
                                // Sets the shared currentPager before the fetch.
                                updateCurrentPager((WeatherPager) item);
                            }
                        })
                        .flatMap(new rx.functions.Func1() {
                            @Override
                            public Object call(Object item) {
                                return fetchPager((WeatherPager) item);
                            }

                            public Observable<WeatherDataSet> fetchPager(WeatherPager pager) {
                                return fetchDataSet(pager, syncConfig);
                            }
                        })
                        .map(new rx.functions.Func1() {
                            @Override
                            public Object call(Object item) {
                                return toWeatherModelRemoteAlt((WeatherDataSet) item);
                            }
                        })
                        .onErrorResumeNext(new rx.functions.Func1() {
                            @Override
                            public Object call(Object item) {
                                // Turns any upstream error into an empty stream, so the fallback
                                // runs.
                                return emptyOnErrorAlt((Throwable) item);
                            }
                        })
                        .switchIfEmpty(Observable.defer(() -> observeWeatherModelAlt()))
                        .compose(RxSchedulers.io())
                        .filter(new rx.functions.Func1() {
                            @Override
                            public Object call(Object item) {
                                return isWeatherModelFound((WeatherModel) item);
                            }
                        })
                        .subscribe(
                                new rx.functions.Action1() {
                                    @Override
                                    public void call(Object item) {
                                        publishWeatherEvent((WeatherModel) item);
                                    }
                                },
                                new rx.functions.Action1() {
                                    @Override
                                    public void call(Object item) {
                                        // Only fallback errors arrive here, and such an error also
                                        // means notifyRefreshed is not posted.
                                        ignoreCurrentError((Throwable) item);
                                    }
                                },
                                () -> notifyRefreshed()
                        )
        );
    }

    private static Boolean isCurrentPagerPresent(WeatherPager pager) {
        return (pager != null);
    }


    static void updateCurrentPager(WeatherPager pager) {
        currentPager = pager;
    }

    /**
     * Uses the same steps as toWeatherModelRemote: source type 1 or 2 sets modelRemoteLoaded, and
     * a type-1 currentPager supplies the city name.
     */
    private WeatherModel toWeatherModelRemoteAlt(WeatherDataSet weatherDataSet) {
        if (weatherDataSet.getSourceType() == 2 || weatherDataSet.getSourceType() == 1) {
            modelRemoteLoaded = true;
        }
        WeatherModelProxy weatherModel = WeatherModelProxy.getInstance(weatherDataSet);
        if (currentPager != null && currentPager.getType() == 1) {
            weatherModel.setCityName(currentPager.getCity());
        }
        return weatherModel;
    }

    private static Observable emptyOnErrorAlt(Throwable throwable) {
        return Observable.empty();
    }


    private static Boolean isWeatherModelFound(WeatherModel weatherModel) {
        return (weatherModel != null);
    }

    final void notifyRefreshed() {
        // Posted only on normal completion of loadCurrent.
        publishEvent(Message2.EVENT_CODE_CURRENT_WEATHER_DONE);
    }

    private static void ignoreCurrentError(Throwable throwable) {

    }


    /**
     * Same selection as observeWeatherModel: Observable.empty() when there is no pager or once a remote model
     * has been converted, otherwise coordinates for type 0 and city and country for other types.
     */
    final Observable<WeatherModel> observeWeatherModelAlt() {
        Observable<WeatherModel> modelObservable;
        if (currentPager == null || modelRemoteLoaded) {
            modelObservable = Observable.empty();
        } else if (currentPager.getType() == 0) {
            modelObservable = repository.fetchWeather(currentPager.getLat(),
                    currentPager.getLon(), modelConfig);
        } else {
            modelObservable = repository.fetchWeatherByLocation(currentPager.getCity(),
                    currentPager.getCountry(), currentPager.getLat(), currentPager.getLon(),
                    modelConfig);
        }
        return modelObservable;
    }

    /**
     * Uses no flag, pager or fallback. Each emitted category list is posted, and errors are
     * dropped.
     */
    public void loadWallpaperCategories() {
        addSubscription(repository.fetchWallpaperCategories().compose(RxSchedulers.io())
                .subscribe(
                        new rx.functions.Action1() {
                            @Override
                            public void call(Object item) {
                                publishWallpaperCates((WallpaperCateList) item);
                            }
                        },
                        new rx.functions.Action1() {
                            @Override
                            public void call(Object item) {
                                ignoreWallpaperError((Throwable) item);
                            }
                        }));
    }

    private void publishWallpaperCates(WallpaperCateList wallpaperCateList) {
        rxBus.post(new Message2(Message2.EVENT_CODE_WALLPAPER_CATEGORIES_LOADED, wallpaperCateList));
    }

    private static void ignoreWallpaperError(Throwable throwable) {
    }

    /**
     * cateId is final so that the inner class can read it. It is sent with each list as a string
     * so listeners can tell categories apart, and pager is passed to the repository unchanged.
     */
    public void loadWallpapers(final int cateId, long pager) {
        addSubscription(repository.fetchWallpapers(cateId, pager).compose(RxSchedulers.io()).subscribe(
                new rx.functions.Action1() {
                    @Override
                    public void call(Object item) {
                        publishWallpapers(cateId, (WallpaperModelList) item);
                    }
                },
                new rx.functions.Action1() {
                    @Override
                    public void call(Object item) {
                        ignoreWallpaperListError((Throwable) item);
                    }
                }));
    }

    private void publishWallpapers(int cateId, WallpaperModelList wallpapers) {
        // The category id goes into the message as a string built with String.valueOf.
        rxBus.post(new Message2(Message2.EVENT_CODE_WALLPAPER_LIST_LOADED, wallpapers, String.valueOf(cateId)));
    }

    private static void ignoreWallpaperListError(Throwable throwable) {
    }

    /**
     * After unsubscribe, CompositeSubscription unsubscribes any subscription added to it later as
     * soon as it is added. Load calls made after dispose or release are therefore cancelled on
     * arrival.
     */
    public void dispose() {
        subscriptions.unsubscribe();
    }

    /**
     * Loads the current and daily weather for the widgets.
     */
    public void requestWeatherData() {
        loadWidgetWeather();
    }

    /**
     * Same as dispose.
     */
    public void release() {
        dispose();
    }

    /**
     * Every load method registers its subscription here, so dispose can cancel it.
     */
    protected void addSubscription(rx.Subscription subscription) {
        subscriptions.add(subscription);
    }

    /**
     * Each publish method wraps its payload in a Message2 with its own event code and posts it on
     * rxBus.
     */
    private void publishWeather(WeatherModel weatherModel) {
        rxBus.post(new Message2(Message2.EVENT_CODE_WEATHER_LOADED, weatherModel));
    }

    private void publishHours(WeatherHoursModel hoursModel) {
        rxBus.post(new Message2(Message2.EVENT_CODE_HOURS_LOADED, hoursModel));
    }

    private void publishSetModel(WeatherSetModel setModel) {
        rxBus.post(new Message2(Message2.EVENT_CODE_WIDGET_WEATHER_LOADED, setModel));
    }

    private void publishCurrentWeather(WeatherModel weatherModel) {
        rxBus.post(new Message2(Message2.EVENT_CODE_REFRESH_WEATHER_LOADED, weatherModel));
    }

    private void publishWeatherEvent(WeatherModel weatherModel) {
        rxBus.post(new Message2(Message2.EVENT_CODE_CURRENT_WEATHER_LOADED, weatherModel));
    }

    /**
     * Posts a code with no payload. The three done events use it.
     */
    private void publishEvent(int action) {
        rxBus.post(new Message2(action));
    }

    private void publishDaily(WeatherDailyModel weatherDailyModel) {
        rxBus.post(new Message2(Message2.EVENT_CODE_DAILY_LOADED, weatherDailyModel));
    }

    // ---------- Single-step helpers used by the function classes of this package ---------- //

    static WeatherDataSet markAsRemoteSource(WeatherDataSet weatherDataSet) {
        // Changes the given set in place and returns the same object. Type 2 makes any later
        // toSetModel, toDailyModel or toWeatherModel converter set its remote flag.
        weatherDataSet.setSourceType(2);
        return weatherDataSet;
    }

    static void cacheSet(WeatherDataManager manager, WeatherSetModel weatherSetModel) {
        // Helpers that take a manager forward to its private methods, so they act on that
        // instance's flags and rxBus.
        manager.saveSetModel(weatherSetModel);
    }

    static void loadPager(WeatherPager pager) {
        // Writes the shared static currentPager.
        updateLocatedPager(pager);
    }

    static WeatherSetModel mergeDaily(WeatherModel weatherModel, WeatherDailyModel dailyModel) {
        return combineDaily(weatherModel, dailyModel);
    }

    static WeatherSetModel mergeHours(WeatherModel weatherModel, WeatherHoursModel hoursModel) {
        return combineHours(weatherModel, hoursModel);
    }

    Observable<WeatherModel> requestWeatherModel() {
        // The request methods return the observe streams directly, not through defer. They read
        // currentPager and the flags when called, not when subscribed.
        return observeWeatherModel();
    }

    Observable<WeatherSetModel> requestWeatherSet() {
        return observeSetModel();
    }

    Observable requestSummarySet() {
        return observeDailySetModel();
    }

    Observable<WeatherModel> requestCurrentModel() {
        return observeWeatherModelAlt();
    }

    /**
     * Blocks until the data set of the current pager is read; null without a pager or data.
     */
    WeatherDataSet loadWeatherData() {
        if (currentPager == null) {
            return null;
        }
        // Uses currentConfig. Errors become an empty stream, and firstOrDefault turns an empty
        // stream into null. Only the first data set is returned, and further emissions are not
        // awaited.
        return fetchDataSet(currentPager, currentConfig)
                .onErrorResumeNext(Observable.<WeatherDataSet>empty())
                .toBlocking()
                .firstOrDefault(null);
    }

    void onSummaryRequestDone() {
        // The three done helpers each post one completion event with no payload.
        notifyDailyUpdated();
    }

    void onModelRequestDone() {
        notifyCurrentUpdated();
    }

    void onCurrentRequestDone() {
        notifyRefreshed();
    }

    static Boolean transformPager(WeatherPager pager) {
        // The pager helpers forward to identical null checks or to setters of the shared
        // currentPager.
        return isPagerPresent(pager);
    }

    static Boolean convertPager(WeatherPager pager) {
        return isPagerAvailable(pager);
    }

    static Boolean mapPager(WeatherPager pager) {
        return isRefreshPagerPresent(pager);
    }

    static void storePager(WeatherPager pager) {
        updateSelectedPager(pager);
    }

    static void onPagerLoaded(WeatherPager pager) {
        updateSelectedPagerAlt(pager);
    }

    static void savePager(WeatherPager pager) {
        updateRefreshPager(pager);
    }

    static Boolean summarizeSet(WeatherSetModel weatherSetModel) {
        // Returns true for any non-null set.
        return isModelPresent(weatherSetModel);
    }

    static Boolean mapSet(WeatherSetModel weatherSetModel) {
        return isSetModelPresent(weatherSetModel);
    }

    static Boolean mapSetModel(WeatherDataManager manager, WeatherSetModel weatherSetModel) {
        // The set argument is ignored; the answer depends only on the manager's remoteLoaded.
        return manager.isNotRemoteLoaded(weatherSetModel);
    }

    static Boolean convertModel(WeatherModel weatherModel) {
        return isWeatherModelPresent(weatherModel);
    }

    static Boolean mapModel(WeatherModel weatherModel) {
        return isWeatherModelFound(weatherModel);
    }

    static void refreshSet(WeatherDataManager manager, WeatherSetModel weatherSetModel) {
        // Posts weather and hours through saveSetModelCopy, with the city name taken from
        // currentPager for type 1.
        manager.saveSetModelCopy(weatherSetModel);
    }

    static void saveSet(WeatherDataManager manager, WeatherSetModel weatherSetModel) {
        manager.saveSetModelStatic(weatherSetModel);
    }

    static void storeSet(WeatherDataManager manager, WeatherSetModel weatherSetModel) {
        // Posts the set under EVENT_CODE_WIDGET_WEATHER_LOADED.
        manager.publishSetModel(weatherSetModel);
    }

    static void storeModel(WeatherDataManager manager, WeatherModel weatherModel) {
        manager.publishCurrentWeather(weatherModel);
    }

    static void saveModel(WeatherDataManager manager, WeatherModel weatherModel) {
        manager.publishWeatherEvent(weatherModel);
    }

    static WeatherSetModel filterDataSet(WeatherDataManager manager, WeatherDataSet weatherDataSet) {
        // Goes through toSetModel, so a source type of 1 or 2 sets the manager's remoteLoaded.
        return manager.toSetModel(weatherDataSet);
    }

    static WeatherDataSet markAsCacheSource(WeatherDataManager manager, WeatherDataSet weatherDataSet) {
        // Sets source type 3, which none of the converters count as remote. Converting this set
        // therefore leaves all three flags as they are.
        weatherDataSet.setSourceType(3);
        return weatherDataSet;
    }

    static WeatherSetModel transformDataSet(WeatherDataManager manager, WeatherDataSet weatherDataSet) {
        // Goes through toDailyModel, which can set widgetRemoteLoaded and reads currentPager for
        // the city name.
        return manager.toDailyModel(weatherDataSet);
    }

    static WeatherSetModel mapPagerDataSet(WeatherPager pager, WeatherDataSet weatherDataSet) {
        // Takes the city name from the given pager and leaves every flag untouched.
        return toDailySetModel(pager, weatherDataSet);
    }

    static WeatherModel handleDataSet(WeatherDataManager manager, WeatherDataSet weatherDataSet) {
        // Both data-set helpers can set modelRemoteLoaded through their converters.
        return manager.toWeatherModelRemote(weatherDataSet);
    }

    static WeatherModel convertDataSet(WeatherDataManager manager, WeatherDataSet weatherDataSet) {
        return manager.toWeatherModelRemoteAlt(weatherDataSet);
    }

    static Observable fetchSet(WeatherDataManager manager, Observable observable) {
        // The returned stream passes items only while remoteLoaded is false.
        return manager.filterRemote(observable);
    }

    static void updateWallpaperPage(WeatherDataManager manager, int cateId, WallpaperModelList wallpapers) {
        manager.publishWallpapers(cateId, wallpapers);
    }

    static void updateCateList(WeatherDataManager manager, WallpaperCateList wallpaperCateList) {
        manager.publishWallpaperCates(wallpaperCateList);
    }

    static void retryThrowable(Throwable throwable) {
        // Each throwable helper forwards to an empty handler, so the throwable is dropped.
        onLoadError(throwable);
    }

    static void traceThrowable(Throwable throwable) {
        onSetError(throwable);
    }

    static void reportThrowable(Throwable throwable) {
        onFallbackError(throwable);
    }

    static void handleError(Throwable throwable) {
        onDailyError(throwable);
    }

    static void sinkThrowable(Throwable throwable) {
        ignoreDailyError(throwable);
    }

    static void handleThrowable(Throwable throwable) {
        ignoreRemoteError(throwable);
    }

    static void logThrowable(Throwable throwable) {
        ignoreCurrentError(throwable);
    }

    static void dropThrowable(Throwable throwable) {
        ignoreWallpaperError(throwable);
    }

    static Observable mapThrowable(Throwable throwable) {
        // These three return Observable.empty() whatever the throwable is, for use with
        // onErrorResumeNext.
        return emptyOnError(throwable);
    }

    static Observable mapStatus(Throwable throwable) {
        return emptyObservable(throwable);
    }

    static Observable mapThrowableMessage(Throwable throwable) {
        return emptyOnErrorAlt(throwable);
    }
}
