/*
 * Runs the floating weather ball as a started service whose intents carry one of three actions.
 * onStartCommand either removes the windows and stops, or shows the small window through
 * FloatBallManager and, for refresh or show, asks WeatherDataManager to load current weather. The
 * loaded model comes back over RxBus, and onEvent hands it to the ball. A static reference to the
 * live instance lets onBigWindowCancelled reach the service; initializeService sets it and
 * onDestroy clears it.
 */
package com.brinedor.weather.view.floatball;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.brinedor.weather.api.WeatherDataManager;
import com.brinedor.weather.api.model.WeatherModel;
import com.brinedor.weather.base.BaseService;
import com.brinedor.weather.base.message.Message2;
import com.brinedor.weather.base.message.RxBus;
import com.brinedor.weather.settings.WeatherSettings;

import javax.inject.Inject;

import rx.Subscription;

/**
 * Keeps the floating weather ball on screen while the feature is on. It feeds the ball with each
 * current-weather model posted on the bus (code 275) and asks for fresh weather when started.
 */
public class FloatWindowService extends BaseService {

    private static final String ACTION_SHOW = "com.brinedor.weather.floatball.action.SHOW";
    private static final String ACTION_HIDE = "com.brinedor.weather.floatball.action.HIDE";
    private static final String ACTION_REFRESH = "com.brinedor.weather.floatball.action.REFRESH";

    /**
     * Instance that last ran initializeService, or null once it is destroyed; read by the static
     * onBigWindowCancelled.
     */
    private static FloatWindowService runningService;

    @Inject
    WeatherDataManager weatherDataManager;
    @Inject
    RxBus rxBus;

    private Subscription subscription;

    /**
     * Shows the ball and refreshes its weather.
     */
    public static void start(Context context) {
        startWithAction(context, ACTION_REFRESH);
    }

    public static void startService(Context context) {
        startWithAction(context, ACTION_REFRESH);
    }

    public static void show(Context context) {
        startWithAction(context, ACTION_SHOW);
    }

    /**
     * Takes the ball and its big window off the screen and stops the service.
     */
    public static void hide(Context context) {
        startWithAction(context, ACTION_HIDE);
    }

    /**
     * Every public entry point goes through here, starting the service by explicit component with
     * the chosen action; an exception from startService is caught and nothing more happens.
     */
    private static void startWithAction(Context context, String action) {
        try {
            Intent intent = new Intent(context, FloatWindowService.class);
            intent.setAction(action);
            context.startService(intent);
        } catch (Exception e) {
        }
    }

    /**
     * Runs a moment after the big window was cancelled: the ball goes away if the feature was
     * switched off meanwhile, otherwise it shows the last weather again.
     */
    public static void onBigWindowCancelled() {
        // Read once into a local so both branches act on the same instance.
        FloatWindowService service = runningService;
        if (service == null) {
            return;
        }
        if (!WeatherSettings.isWeatherBallEnabled()) {
            service.hideWindows();
            service.stopSelf();
        } else {
            FloatBallManager.getInstance().refreshSmallView(service);
        }
    }

    @Override
    protected void initializeService() {
        // Injection has to come first: rxBus and weatherDataManager stay null until this call
        // fills them.
        getServiceComponent().injectFloatWindowService(this);
        runningService = this;
        subscription = rxBus.toObservable(Message2.class)
                .subscribe(this::onEvent, FloatWindowService::ignoreError);
    }

    private void onEvent(Message2 message) {
        // Both the code and the payload type are checked, so other bus messages, or this code with
        // a payload that is not a model, are ignored.
        if (message.code == Message2.EVENT_CODE_CURRENT_WEATHER_LOADED && message.payload instanceof WeatherModel) {
            FloatBallManager.getInstance().updateWeather(this, (WeatherModel) message.payload);
        }
    }

    private static void ignoreError(Throwable throwable) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String action = intent != null ? intent.getAction() : null;
        // A null intent, as when the system restarts a sticky service, gives a null action and
        // still reaches this check; the setting overrides any action, so a disabled ball is torn
        // down whatever was asked.
        if (ACTION_HIDE.equals(action) || !WeatherSettings.isWeatherBallEnabled()) {
            hideWindows();
            stopSelf();
            return START_NOT_STICKY;
        }
        try {
            FloatBallManager.getInstance().showSmallWindow(this, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A null or unknown action shows the ball without loading weather again.
        if (ACTION_REFRESH.equals(action) || ACTION_SHOW.equals(action)) {
            weatherDataManager.loadCurrent();
        }
        // Sticky, so a restart by the system comes back through the null-intent path above.
        return START_STICKY;
    }

    private void hideWindows() {
        FloatBallManager.getInstance().dismissBigWindow();
        FloatBallManager.getInstance().removeSmallWindow(this);
    }

    @Override
    public void onDestroy() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        // Cleared only while it still points at this instance, so a newer instance that has
        // already registered keeps its reference.
        if (runningService == this) {
            runningService = null;
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
