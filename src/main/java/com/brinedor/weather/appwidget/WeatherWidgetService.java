/*
 * A started service that links the weather data layer to the widgets. A start intent carrying
 * REQUEST_ALL_WEATHER_DATA_ACTION broadcasts a loading action and calls
 * WeatherDataManager.requestWeatherData(), guarded by a requestInProgress flag that a handler
 * clears after three seconds. The service also listens on the injected RxBus for Message2 events
 * and rebroadcasts loaded data or errors to the app's widgets as update actions. Creation, start
 * without an action and destruction each keep the periodic refresh alarm scheduled while
 * WeatherSettings reports any widget.
 */
package com.brinedor.weather.appwidget;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;

import com.brinedor.locker.service.EcmoService;
import com.brinedor.weather.api.WeatherDataManager;
import com.brinedor.weather.api.model.WeatherSetModel;
import com.brinedor.weather.base.BaseService;
import com.brinedor.weather.base.message.Message2;
import com.brinedor.weather.base.message.RxBus;
import com.brinedor.weather.receiver.PeriodicRefreshReceiver;
import com.brinedor.weather.settings.WeatherSettings;

import javax.inject.Inject;

import rx.Subscription;

public class WeatherWidgetService extends BaseService {
    private static final String TAG = "WeatherWidgetService";

    public static final int UPDATE_REASON_0 = 0;
    public static final int UPDATE_REASON_1 = 1;
    public static final int UPDATE_REASON_2 = 2;
    public static final int UPDATE_REASON_3 = 3;
    public static final int UPDATE_REASON_4 = 4;
    public static final int UPDATE_REASON_5 = 5;
    public static final int UPDATE_REASON_6 = 6;
    public static final String EXTRA_UPDATE_REASON_KEY = "EXTRA_UPDATE_REASON";

    public static final String REQUEST_ALL_WEATHER_DATA_ACTION = "ACTION_REQUEST_ALL_WEATHER_DATA";
    private static final int RETRY_LIMIT = 5;


    /**
     * The flag is set when a request starts and cleared only by loadingTimeoutHandler, not by a
     * loaded event, so it acts purely as a three-second throttle.
     */
    private boolean requestInProgress = false;

    @SuppressLint("HandlerLeak")
    Handler loadingTimeoutHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            requestInProgress = false;
        }
    };

    /**
     * start the service with an intent action
     */
    public static void startWithAction(Context context, String action) {
        // Failures to start, such as the platform refusing a background start, are swallowed.
        try {
            Intent intent = new Intent(context, WeatherWidgetService.class);
            intent.setAction(action);
            context.startService(intent);
        } catch (Exception e) {
        }
    }

    public static void stopWidgetService(Context context) {
        try {
            context.stopService(new Intent(context, WeatherWidgetService.class));
        } catch (Exception e) {
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Inject
    WeatherDataManager weatherDataManager;

    @Inject
    RxBus eventBus;
    private Subscription subscription;

    @Override
    public void onCreate() {
        super.onCreate();

        // ensure repeat
        PeriodicRefreshReceiver.scheduleWidgetRefresh(this);
        subscribeWeatherEvents();
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void startEcmoService() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            try {
                EcmoService.startForegroundNotification(this);
                Intent lintent = new Intent(this, EcmoService.class);
                startService(lintent);
            } catch (Exception e) {
            }

        }
    }

    private void subscribeWeatherEvents() {
        // The subscription is kept so onDestroy can unsubscribe. eventBus must already be injected
        // through initializeService when this runs.
        subscription = eventBus.toObservable(Message2.class)
                .subscribe(this::handleEvent);
    }

    void handleEvent(Message2 event) {
        switch (event.code) {
            case Message2.EVENT_CODE_WIDGET_WEATHER_LOADED:
                try {
                    // send new data to the widgets
                    WeatherSetModel weatherSet = (WeatherSetModel) event.payload;
                    Intent intent = new Intent();
                    intent.setAction("com.brinedor.weather.appwidget.action.ACTION_UPDATE_CURRENT_WEATHER").setPackage(getPackageName());
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // WeatherWidgetSense reads this back with getParcelableExtra under the same
                    // key.
                    intent.putExtra("INTENT_KEY_DATA", weatherSet);
                    this.sendBroadcast(intent);

                } catch (Exception ignored) {

                }
                break;
            case Message2.EVENT_CODE_WIDGET_WEATHER_ERROR:
                Intent intent = new Intent();
                intent.setAction("com.brinedor.weather.appwidget.action.ACTION_UPDATE_CURRENT_WEATHER_ERROR").setPackage(getPackageName());
                this.sendBroadcast(intent);
                break;
        }
    }

    @Override
    protected void initializeService() {
        getServiceComponent().injectWeatherWidgetService(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent or one without an action only re-arms the periodic refresh.
        if (intent != null && intent.getAction() != null) {
            handleRequestIntent(intent);
            return super.onStartCommand(intent, START_STICKY, startId);
        } else {
            PeriodicRefreshReceiver.scheduleWidgetRefresh(this);
            return super.onStartCommand(intent, START_STICKY, startId);
        }
    }

    private boolean isRequestAllowed() {
        return true;
    }

    private void handleRequestIntent(final Intent intent) {
        String action = intent.getAction();
        if (action == null) return;
        // Requests are dropped while one is in progress. For example, a request at t=0 runs, one
        // at t=2s is ignored, and one at t=3.5s runs again.
        if (requestInProgress) return;
        if (!isRequestAllowed()) return;

        switch (action) {
            case REQUEST_ALL_WEATHER_DATA_ACTION:
            {
                Intent intent1 = new Intent();
                intent1.setAction("com.brinedor.weather.appwidget.action.ACTION_UPDATE_CURRENT_WEATHER_LOADING").setPackage(getPackageName());
                this.sendBroadcast(intent1);
                requestInProgress = true;
                loadingTimeoutHandler.sendEmptyMessageDelayed(0, 3000); // max of 3 seconds
                weatherDataManager.requestWeatherData();
            }
            break;

            case "com.brinedor.weather.appwidget.action.ACTION_CLICK_WIDGET":
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Unsubscribing first stops events from reaching handleEvent after the data manager is
        // released and nulled.
        if (subscription != null && !subscription.isUnsubscribed()) subscription.unsubscribe();
        weatherDataManager.release();
        weatherDataManager = null;


        // The alarm survives the service only while a widget remains; otherwise it is cancelled.
        if (WeatherSettings.hasAnyWidget()) {
            PeriodicRefreshReceiver.scheduleWidgetRefresh(this);
        } else {
            PeriodicRefreshReceiver.cancelWidgetRefresh(this);
        }

        super.onDestroy();
    }
}
