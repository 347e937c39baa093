/*
 * Android service that keeps the weather and search notifications in line with the user's
 * settings, acting on the action of each start intent. Showing weather runs an RxJava chain in
 * fetchAndShow. The chain finds a WeatherPager, either the stored one or one built from device
 * location, and fetches a combined data set for it. It maps that set to a WeatherSetModel and, if
 * this yields nothing, falls back to paired current and hourly weather calls. The small Func and
 * Action classes in this package call back into package-private methods here, and the pager field
 * they set is state shared with buildSetModel and currentWeather. Each running chain is tracked in
 * a CompositeSubscription that onDestroy cancels.
 */
package com.brinedor.weather.notification;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

import com.brinedor.locker.activity.WeatherActivity;
import com.brinedor.locker.lockwidget.helper.SearchHelper;

import com.brinedor.locker.service.EcmoService;
import com.brinedor.weather.api.CacheConfig;
import com.brinedor.weather.api.WeatherRepository;
import com.brinedor.weather.api.model.WeatherHoursModel;
import com.brinedor.weather.api.model.WeatherModel;
import com.brinedor.weather.api.model.WeatherPager;
import com.brinedor.weather.api.model.WeatherSetModel;
import com.brinedor.weather.apiv2.model.WeatherDataSet;
import com.brinedor.weather.apiv2.proxy.WeatherHoursModelProxy;
import com.brinedor.weather.apiv2.proxy.WeatherModelProxy;
import com.brinedor.weather.base.BaseService;
import com.brinedor.weather.receiver.PeriodicRefreshReceiver;
import com.brinedor.weather.rxkit.RxSchedulers;
import com.brinedor.weather.settings.WeatherSettings;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.concurrent.atomic.AtomicInteger;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action0;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

public class NotificationService extends BaseService {
    /**
     * Serves both as the notification id and as the request code of its tap PendingIntent, so
     * posting again replaces the same notification.
     */
    public static final int NOTIFICATION_ID_WEATHER = 1;

    public static final String ACTION_OPEN_NOTIFICATION
            = "com.brinedor.weather.notification.ACTION_OPEN_NOTIFICATION";

    public static final String ACTION_SHOW_NOTIFICATION
            = "com.brinedor.weather.notification.ACTION_SHOW_NOTIFICATION";

    public static final String ACTION_CLOSE_NOTIFICATION
            = "com.brinedor.weather.notification.ACTION_CLOSE_NOTIFICATION";

    public static final String ACTION_PUSH_INFO
            = "com.brinedor.weather.notification.ACTION_PUSH_INFO";

    public static final String ACTION_OPEN_YAHOO_SEARCH
            = "com.brinedor.weather.notification.ACTION_OPEN_YAHOO_SEARCH";

    public static final String ACTION_CLOSE_YAHOO_SEARCH
            = "com.brinedor.weather.notification.ACTION_CLOSE_YAHOO_SEARCH";

    private static final String ACTION_PREFIX = "com.brinedor.weather.notification.";
    private static final int INVALID_ID = -1;

    public static final int NOTIFICATION_ID_ALERT = 2,
            NOTIFICATION_ID_SEARCH = 3;

    /**
     * Modes passed through fetchAndShow to dispatchModel: MODE_SHOW goes to updateNotification,
     * while MODE_UPDATE marks the daily push and goes to showWeatherNotification.
     */
    private static final int MODE_SHOW = 0,
            MODE_UPDATE = 1;

    /**
     * The pager last chosen by a fetchAndShow chain, written through PagerAssigner; chains that
     * overlap in time share this one field.
     */
    private WeatherPager pager;

    /**
     * Set in onCreate, so both are null before it runs; fetchDataSet uses hoursConfig and
     * fetchWeather uses weatherConfig.
     */
    private CacheConfig weatherConfig;
    private CacheConfig hoursConfig;
    private int pendingStartId = INVALID_ID;

    /**
     * Holds each running fetch subscription until it unsubscribes. After onDestroy unsubscribes
     * this composite, any subscription added to it is unsubscribed at once.
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * Filled through the service component in initializeService; loadPager, fetchDataSet and
     * fetchWeather all depend on it.
     */
    @Inject
    WeatherRepository weatherApi;

    /**
     * Any exception from startService is swallowed, and the action is then simply dropped.
     */
    public static void startAction(Context context, String action) {
        try {
            Intent intent = new Intent(context, NotificationService.class);
            intent.setAction(action);
            context.startService(intent);
        }  catch (Exception ignored ) {
        }
    }

    /**
     * Stops the service only when the weather and search notifications are both switched off in
     * settings.
     */
    public static void stopIfIdle(Context context) {
        try {
            if (!WeatherSettings.isWeatherNotificationEnabled() && !WeatherSettings.isSearchNotificationEnabled()) {
                context.stopService(new Intent(context, NotificationService.class));
            }
        }  catch (Exception ignored){
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initConfigs();
    }

    private void initConfigs() {
        weatherConfig = new CacheConfig.CacheConfigBuilder()
                .setMaxStale(20L)
                .setMaxAge(3)
                .setUseCache(true)
                .setOffline(true)
                .build();
        hoursConfig = new CacheConfig.CacheConfigBuilder()
                .setMaxStale(20L)
                .setMaxAge(3)
                .setUseCache(true)
                .setOffline(true)
                .build();
    }

    /**
     * Does something only on API 18 (JELLY_BEAN_MR2) and above: it posts EcmoService's foreground
     * notification, then starts that service, ignoring any failure.
     */
    @TargetApi(16)
    public void startEcmo() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            try {
                EcmoService.startForegroundNotification(this);
                startService(new Intent(this, EcmoService.class));
            }  catch (Exception ignored ) {
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A sticky service restarted by the system gets a null intent, so it sends itself
        // ACTION_OPEN_NOTIFICATION to schedule the refresh alarm again.
        if (intent == null) {
            startAction(this, ACTION_OPEN_NOTIFICATION);
            return super.onStartCommand(intent, START_STICKY, startId);
        }
        handleAction(intent);
        return super.onStartCommand(intent, START_STICKY, startId);
    }

    private void handleAction(Intent intent) {
        String action = intent.getAction();

        // Null or unknown actions do nothing.
        if(action != null)
        switch (action) {
            // Opening only schedules the refresh alarm through PeriodicRefreshReceiver; nothing is
            // fetched or posted here.
            case ACTION_OPEN_NOTIFICATION:
                if (WeatherSettings.isWeatherNotificationEnabled()) {
                    PeriodicRefreshReceiver.scheduleNotificationAlarm(this);
                }
                break;

            // The setting is checked again here, so a show request that arrives after the weather
            // notification was switched off posts nothing.
            case ACTION_SHOW_NOTIFICATION:
                if (WeatherSettings.isWeatherNotificationEnabled()) {
                    fetchAndShow(MODE_SHOW);
                }
                break;

            // The notification is cancelled only if the setting is already off. The alarm is
            // cancelled in every case, and the service then stops if search is off too.
            case ACTION_CLOSE_NOTIFICATION:
                if (!WeatherSettings.isWeatherNotificationEnabled()) {
                    NotificationManagerCompat.from(this).cancel(NOTIFICATION_ID_WEATHER);
                }
                PeriodicRefreshReceiver.cancelNotificationAlarm(this);
                stopIfIdle(this);
                break;


            case ACTION_OPEN_YAHOO_SEARCH:
                if (WeatherSettings.isSearchNotificationEnabled()) {
                    openYahooSearch();
                }
                break;

            // The search notification is cancelled only when its setting is off; the service then
            // stops if the weather notification is off as well.
            case ACTION_CLOSE_YAHOO_SEARCH:
                if (!WeatherSettings.isSearchNotificationEnabled()) {
                    NotificationManagerCompat.from(this).cancel(NOTIFICATION_ID_SEARCH);
                }
                stopIfIdle(this);
                break;

            case ACTION_PUSH_INFO:
                // The daily push posts the day's weather once a day, marked when it is posted.
                if (WeatherSettings.isInformationPushEnabled() && !WeatherSettings.UserPrefs.isPushNotificationTriggeredToday()) {
                    fetchAndShow(MODE_UPDATE);
                }
                break;
        }
    }

    @Override
    protected void initializeService() {
        // Sets weatherApi through the service component, using NotificationServiceInjector for
        // this class.
        getServiceComponent().injectNotificationService(NotificationService.this);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is used only through start intents.
        return null;
    }

    @Override
    public void onDestroy() {
        // Cancels any fetch still running, so no notification is posted from a destroyed service.
        subscriptions.unsubscribe();
        // Keeps the alarm matched to the setting: scheduled while the weather notification is
        // enabled, cancelled otherwise.
        if (!WeatherSettings.isWeatherNotificationEnabled()) {
            PeriodicRefreshReceiver.cancelNotificationAlarm(this);

        } else {
            PeriodicRefreshReceiver.scheduleNotificationAlarm(this);
        }
        super.onDestroy();
    }

    protected void addSubscription(Subscription subscription) {
        subscriptions.add(subscription);
    }

    private Observable<WeatherPager> loadPager() {
        // In location mode 1 the stored pager is used; without one the mode is reset to 0
        if (WeatherSettings.getLocationMode() == 1) {
            WeatherPager currentPager = weatherApi.getCurrentPager();
            if (currentPager != null) {
                return Observable.just(currentPager);
            }
            WeatherSettings.setLocationMode(0);
        }
        // Otherwise the device location becomes a new pager. A location error turns into an empty
        // stream, and an empty result falls back to whatever observeCurrentPager emits.
        return weatherApi.locateDevice(this)
                .map(LocationToPager.getInstance())
                .onErrorResumeNext(Observable.empty())
                .switchIfEmpty(weatherApi.observeCurrentPager());
    }

    @NotificationKind
    private void fetchAndShow(int type) {
        // Called with MODE_SHOW, or MODE_UPDATE for the daily push, from handleAction. PagerAssigner
        // stores the pager on the service because buildSetModel and currentWeather read that
        // field, not a parameter.
        // ErrorIgnorer drops every error.
        final Subscription[] subscription = new Subscription[1];
        // Order matters here. The pager is stored before the map to buildSetModel runs, and errors
        // are caught after that map, so a failed first fetch still reaches the currentWeather
        // fallback. Only errors raised by the fallback get as far as ErrorIgnorer. When no pager
        // is found, the chain is empty and the fallback uses the pager left by an earlier run, or
        // emits nothing if there is none.
        subscription[0] = loadPager()
                .filter(PagerNullFilter.getInstance())
                .doOnNext(PagerAssigner.create(this))
                .flatMap(new Func1<WeatherPager, Observable<WeatherDataSet>>() {
                    @Override
                    public Observable<WeatherDataSet> call(WeatherPager pager) {
                        return fetchDataSet(pager);
                    }
                })
                .map(DataSetToSetModelMapper.create(this))
                .onErrorResumeNext(ErrorToEmptyObservable.getInstance())
                .switchIfEmpty(Observable.defer(WeatherSourceSupplier.create(this)))
                .compose(RxSchedulers.io())
                .doOnUnsubscribe(new Action0() {
                    @Override
                    public void call() {
                        // Runs when the chain completes, fails or is cancelled, so finished chains
                        // do not pile up in subscriptions.
                        subscriptions.remove(subscription[0]);
                    }
                })
                .subscribe(ModelDispatcher.create(this, type),
                        ErrorIgnorer.getInstance());
        addSubscription(subscription[0]);
    }

    static Boolean isPagerPresent(WeatherPager pager) {
        return pager != null;
    }

    void setPager(WeatherPager pager) {
        this.pager = pager;
    }

    /**
     * Builds the weather and hourly models from the same data set. For a pager of type 1 the city
     * name comes from the pager; any other type keeps the name from the data set.
     */
    WeatherSetModel buildSetModel(WeatherDataSet data) {
        WeatherSetModel setModel = new WeatherSetModel();
        WeatherModelProxy weatherModel = WeatherModelProxy.getInstance(data);
        if (pager != null && pager.getType() == 1) {
            weatherModel.setCityName(pager.getCity());
        }
        setModel.setWeatherModel(weatherModel);
        setModel.setHoursModel(WeatherHoursModelProxy.getInstance(data));
        return setModel;
    }

    static Observable emptyOnError(Throwable e) {
        return Observable.empty();
    }

    /**
     * Fallback source for fetchAndShow, read through WeatherSourceSupplier when the data-set path
     * gives nothing. It uses the pager field, so it stays empty until some chain has stored a
     * pager.
     */
    final Observable currentWeather() {
        return fetchWeather(pager);
    }

    /**
     * Any type other than the two modes posts nothing.
     */
    void dispatchModel(@NotificationKind int type, WeatherSetModel setModel) {
        switch (type) {
            case MODE_SHOW:
                updateNotification(setModel);
                break;

            case MODE_UPDATE:
                WeatherSettings.UserPrefs.markPushNotificationTriggered();
                showWeatherNotification(setModel);
                break;
        }
    }

    static void ignoreError(Throwable error) {}


    /**
     * Type 0 pagers are fetched by coordinates and every other type by city plus coordinates. Null
     * sets are filtered out in both branches, so a null response becomes an empty stream.
     */
    private Observable<WeatherDataSet> fetchDataSet(WeatherPager pager) {
        return pager == null
                ? Observable.empty()
                : pager.getType() == 0
                ? weatherApi.fetchWeatherDataSet(pager.getLat(), pager.getLon(), hoursConfig)
                .filter(DataSetNullFilter.getInstance())
                : weatherApi.fetchDataSetByCity(pager.getCity(), pager.getLat(), pager.getLon(), hoursConfig)
                .filter(DataSetValidator.getInstance());
    }

    static Boolean isDataSetPresent(WeatherDataSet aWeatherSetModel) {
        return aWeatherSetModel != null;
    }

    static Boolean isDataSetValid(WeatherDataSet aWeatherDataSet) {
        return aWeatherDataSet != null;
    }


    /**
     * Each branch zips a current-weather call with an hourly-forecast call, so one WeatherSetModel
     * is emitted per pair, and the result ends when either source ends. Type 0 uses coordinates;
     * other types use city, country and coordinates.
     */
    private Observable<WeatherSetModel> fetchWeather(WeatherPager pager) {
        return pager == null
                ? Observable.empty()
                : ((pager.getType() == 0)
                ? weatherApi.fetchWeather(pager.getLat(), pager.getLon(), weatherConfig)
                .zipWith(weatherApi.fetchHourlyForecast(pager.getLat(), pager.getLon(), weatherConfig),
                        CombineModelsFunc.getInstance())
                : weatherApi.fetchWeatherByLocation(pager.getCity(), pager.getCountry(), pager.getLat(), pager.getLon(), weatherConfig)
                .zipWith(weatherApi.fetchHourlyForecastByLocation(pager.getCity(), pager.getCountry(), pager.getLat(), pager.getLon(), weatherConfig),
                        CombineModelsFunc.getInstance()));
    }

    static WeatherSetModel combineModels(WeatherModel weatherModel, WeatherHoursModel hoursModel) {
        WeatherSetModel baseSetModel = new WeatherSetModel();
        baseSetModel.setWeatherModel(weatherModel);
        baseSetModel.setHoursModel(hoursModel);
        return baseSetModel;
    }

    /**
     * Source-retention marker for the mode ints; it is discarded at compile time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface NotificationKind {
    }


    /**
     * Posts the collapsed form under NOTIFICATION_ID_WEATHER; a null set, or a set without a
     * weather model, posts nothing.
     */
    private void showWeatherNotification(WeatherSetModel setModel) {
        if (setModel != null && setModel.getWeatherModel() != null) {
            NotificationCompat.Builder builder = buildWeatherNotification(setModel.getWeatherModel());
            // Without the weather notification switched on, the push can be swiped away.
            builder.setOngoing(WeatherSettings.isWeatherNotificationEnabled());
            NotificationManagerCompat.from(this).notify(NOTIFICATION_ID_WEATHER, builder.build());
        }
    }


    private void showBasicNotification(WeatherSetModel setModel) {
        showWeatherNotification(setModel);
    }

    /**
     * The expanded form also lists the next hours, when the set has them.
     */
    @TargetApi(16)
    private void showExpandedNotification(WeatherSetModel setModel) {
        // Unlike showWeatherNotification, this expects a non-null setModel; updateNotification
        // checks for null before calling it.
        WeatherModel weatherModel = setModel.getWeatherModel();
        if (weatherModel == null) {
            return;
        }
        NotificationCompat.Builder builder = buildWeatherNotification(weatherModel);
        WeatherHoursModel hoursModel = setModel.getHoursModel();
        java.util.List<WeatherModel> hours = hoursModel != null ? hoursModel.getHourWeatherList() : null;
        if (hours != null && !hours.isEmpty()) {
            StringBuilder text = new StringBuilder(describe(weatherModel));
            // Hour labels use the model's time zone when it has one, and the device default
            // otherwise.
            java.text.SimpleDateFormat hourFormat = new java.text.SimpleDateFormat("HH:mm", java.util.Locale.getDefault());
            if (weatherModel.getTimeZoneModel() != null && weatherModel.getTimeZoneModel().getTimeZone() != null) {
                hourFormat.setTimeZone(weatherModel.getTimeZoneModel().getTimeZone());
            }
            // At most four hours are listed. For example, eight hourly entries add four lines such
            // as "14:00  21°C  Cloudy" under the summary line.
            for (int i = 0; i < hours.size() && i < 4; i++) {
                WeatherModel hour = hours.get(i);
                // getDt is passed straight to Date, so it has to be milliseconds since the epoch.
                text.append('\n').append(hourFormat.format(new java.util.Date(hour.getDt())))
                        .append("  ").append(formatTemp(hour.getCurrentTemp()))
                        .append("  ").append(hour.getWeatherDesc());
            }
            // With no hourly entries no style is set, and only the collapsed title and text are
            // shown.
            builder.setStyle(new NotificationCompat.BigTextStyle().bigText(text.toString()));
        }
        NotificationManagerCompat.from(this).notify(NOTIFICATION_ID_WEATHER, builder.build());
    }

    private static final String CHANNEL_ID_WEATHER = "weather_notification";

    /**
     * An ongoing, silent notification: the temperature and city as title, the condition and
     * today's range as text; a tap opens the weather screen.
     */
    private NotificationCompat.Builder buildWeatherNotification(WeatherModel weatherModel) {
        // On API 26 and above a notification needs an existing channel, so the channel is ensured
        // before building.
        ensureChannel();
        Intent open = WeatherActivity.getIntent(this, WeatherActivity.ACTION_FROM_NOTIFICATION);
        // FLAG_IMMUTABLE is added from API 23, where it exists; FLAG_UPDATE_CURRENT reuses the
        // PendingIntent for this request code and refreshes its extras.
        int flags = android.app.PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= android.app.PendingIntent.FLAG_IMMUTABLE;
        }
        android.app.PendingIntent contentIntent = android.app.PendingIntent.getActivity(this, NOTIFICATION_ID_WEATHER, open, flags);
        // A missing city leaves the title as the temperature followed by two spaces; 21.4 in
        // Celsius mode with city Oslo gives "21°C  Oslo".
        String city = weatherModel.getCity() != null ? weatherModel.getCity() : "";
        return new NotificationCompat.Builder(this, CHANNEL_ID_WEATHER)
                .setSmallIcon(getApplicationInfo().icon)
                .setContentTitle(formatTemp(weatherModel.getCurrentTemp()) + "  " + city)
                .setContentText(describe(weatherModel))
                .setContentIntent(contentIntent)
                .setOngoing(true)
                .setOnlyAlertOnce(true)
                .setShowWhen(false)
                .setPriority(NotificationCompat.PRIORITY_LOW);
    }

    /**
     * Creates the low-importance, badge-free channel on API 26 and above, and only when it is
     * missing, so later calls do nothing. The weather and search notifications share this channel.
     */
    private void ensureChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            android.app.NotificationManager manager = (android.app.NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager != null && manager.getNotificationChannel(CHANNEL_ID_WEATHER) == null) {
                android.app.NotificationChannel channel = new android.app.NotificationChannel(CHANNEL_ID_WEATHER,
                        getApplicationInfo().loadLabel(getPackageManager()), android.app.NotificationManager.IMPORTANCE_LOW);
                channel.setShowBadge(false);
                manager.createNotificationChannel(channel);
            }
        }
    }

    /**
     * Example: "Rain" with a max of 18.6 and a min of 11.2 in Celsius mode gives "Rain  19°C /
     * 11°C".
     */
    private static String describe(WeatherModel weatherModel) {
        String desc = weatherModel.getWeatherDesc() != null ? weatherModel.getWeatherDesc() : "";
        return desc + "  " + formatTemp(weatherModel.getTempMax()) + " / " + formatTemp(weatherModel.getTempMin());
    }

    /**
     * Celsius values shown in the unit chosen in the settings.
     */
    private static String formatTemp(float celsius) {
        // Conversion happens before rounding. Example: 21.4 gives "21°C" and 21.5 gives "22°C",
        // since Math.round rounds halves up.
        if (WeatherSettings.getTempUnit() == WeatherSettings.tempUnitFahrenheit) {
            return Math.round(WeatherModel.celsiusToFahrenheit(celsius)) + "\u00b0F";
        }
        return Math.round(celsius) + "\u00b0C";
    }

    private void updateNotification(WeatherSetModel setModel) {
        if (setModel != null) {
            // Below API 16 the notification is posted without the hourly big-text style.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                showBasicNotification(setModel);
            } else {
                showExpandedNotification(setModel);
            }
        }
    }

    private void openYahooSearch() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            showSearchFallback();

        } else {
            showSearchFallback();
        }
    }

    /**
     * An ongoing notification whose tap opens the search page in the browser.
     */
    private void showSearchFallback() {
        ensureChannel();
        // The tap opens SearchHelper's search URL with an empty query in whatever app handles that
        // link.
        Intent search = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(
                SearchHelper.getInstance().getSearchUrl(this, "", null)));
        search.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        int flags = android.app.PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= android.app.PendingIntent.FLAG_IMMUTABLE;
        }
        android.app.PendingIntent contentIntent = android.app.PendingIntent.getActivity(this, NOTIFICATION_ID_SEARCH, search, flags);
        // Only a title, the app's label, is set; there is no content text.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID_WEATHER)
                .setSmallIcon(getApplicationInfo().icon)
                .setContentTitle(getApplicationInfo().loadLabel(getPackageManager()))
                .setContentIntent(contentIntent)
                .setOngoing(true)
                .setShowWhen(false)
                .setPriority(NotificationCompat.PRIORITY_LOW);
        NotificationManagerCompat.from(this).notify(NOTIFICATION_ID_SEARCH, builder.build());
    }

    /**
     * Counts countDown calls atomically and calls onComplete once the count reaches getTarget.
     * Because the counter is never reset, every later call triggers onComplete again.
     */
    private static abstract class CountdownCallback {
        private AtomicInteger counter = new AtomicInteger(0);

        public void onProgress(int progress) {
            // Do nothing
        }

        public void countDown() {
            if (counter.incrementAndGet() >= getTarget()) {
                onComplete();
            }
        }

        public abstract void onComplete();

        public abstract int getTarget();
    }
}
