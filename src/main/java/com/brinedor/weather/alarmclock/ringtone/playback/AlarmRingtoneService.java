/*
 * Foreground ringtone service for one alarm: startAlarm sends a SHOW_ALARM intent carrying the
 * alarm, and onStartCommand lets the base class handle it, then lays a full-screen overlay view
 * over other apps and asks the weather manager to load current data. The notification's snooze and
 * dismiss actions carry SNOOZE and DISMISS pending intents back to this service, which reschedule
 * or cancel the alarm through an AlarmController, stop the ringtone and remove the overlay. The
 * controller and the overlay helper are created in onCreate, and the alarm itself is read back
 * through getRingingObject() wherever it is needed.
 */
package com.brinedor.weather.alarmclock.ringtone.playback;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.brinedor.locker.R;
import com.brinedor.weather.alarmclock.Alarm;
import com.brinedor.weather.alarmclock.AlarmClockView;
import com.brinedor.weather.alarmclock.util.AlarmTimeFormatter2;
import com.brinedor.weather.alarmclock.scheduler.AlarmController;
import com.brinedor.weather.alarmclock.scheduler.AlarmPreferences;
import com.brinedor.weather.api.WeatherDataManager;

import javax.inject.Inject;

/**
 * Service for alarm
 */
public class AlarmRingtoneService extends RingtoneService<Alarm> {
    /**
     * All four actions share this prefix, so each action string is specific to this service's
     * intents.
     */
    private static final String ACTION_PREFIX = "com.brinedor.weather.alarmclock.ringtone.playback.action";
    public static final String ACTION_SNOOZE = ACTION_PREFIX + ".SNOOZE";
    public static final String ACTION_DISMISS = ACTION_PREFIX + ".DISMISS";
    public static final String ACTION_SHOW_ALARM = ACTION_PREFIX + ".SHOW_ALARM";
    public static final String ACTION_REMOVE_ALARM_VIEW = ACTION_PREFIX + ".REMOVE_ALARM_VIEW";
    /**
     * Filled by the members injector; used only to call loadCurrent() when an alarm is shown.
     */
    @Inject
    WeatherDataManager alarmApi;
    private static final String TAG = "AlarmRingtoneService";


    private AlarmClockWindowManager windowManager;
    private AlarmController alarmController;

    /**
     * Any exception from startService, such as a refused background start, is swallowed and the
     * action is simply not delivered.
     */
    public static void startAction(Context context, String action) {
        try {
            Intent intent = new Intent(context, AlarmRingtoneService.class);
            intent.setAction(action);
            context.startService(intent);
        } catch (Exception e) {
        }

    }

    /**
     * Sends the alarm as an extra under "EXTRA_RINGING_OBJECT", the same key createShowAlarmIntent
     * uses. If a plain start is refused, the service is started as a foreground service; a
     * failure of that start reaches the caller.
     */
    public static void startAlarm(Context context, Alarm alarm) {
        Intent intent1 = new Intent(context, AlarmRingtoneService.class);
        intent1.setAction(ACTION_SHOW_ALARM);
        intent1.putExtra("EXTRA_RINGING_OBJECT", alarm);
        try {
            context.startService(intent1);
        } catch (IllegalStateException e) {
            ContextCompat.startForegroundService(context, intent1);
        }
    }
    public static Intent createShowAlarmIntent(Context context, Alarm alarm) {
        Intent intent = new Intent(context, AlarmRingtoneService.class);
        intent.setAction(ACTION_SHOW_ALARM);
        intent.putExtra("EXTRA_RINGING_OBJECT", alarm);
        return intent;

    }

    /**
     * Errors from stopService are ignored, so calling this when nothing runs or when stopping
     * fails has no visible effect.
     */
    public static void stopService(Context context) {
        try {
            Intent intent = new Intent(context, AlarmRingtoneService.class);
            context.stopService(intent);
        } catch (Exception e) {
        }
    }

    @Override
    protected void inject() {
        getAppComponent().injectAlarmRingtoneService(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // An intent with no action, or an unknown one, falls through to START_NOT_STICKY without
        // touching the alarm.
        String action = intent.getAction();
        if (action != null) {
            switch (action) {
                case AlarmRingtoneService.ACTION_SNOOZE:
                    // Snooze hands the ringing alarm to the controller before stopping, so
                    // getRingingObject() must still return it at this point.
                    alarmController.snoozeAlarm(getRingingObject());
                    stopSelf(startId);
                    onRingtoneStopped();
                    break;
                case AlarmRingtoneService.ACTION_DISMISS:
                    // Dismiss cancels with the same arguments as onRingtoneDismissed, then stops
                    // this start request and the whole service.
                    alarmController.cancelAlarm(getRingingObject(), false, true);
                    stopSelf(startId);
                    onRingtoneStopped();
                    stopSelf();
                    break;
                // Removes only the overlay and stops the service; the ringing alarm is neither
                // snoozed nor cancelled here.
                case ACTION_REMOVE_ALARM_VIEW:
                    hideAlarmView();
                    stopSelf();
                    break;
                case ACTION_SHOW_ALARM:
                    // The base class handles the intent first and its return value is passed back
                    // unchanged; only the other actions return START_NOT_STICKY.
                    int result = super.onStartCommand(intent, flags, startId);
                    showAlarmView();
                    // Requests a fresh weather load each time an alarm is shown.
                    alarmApi.loadCurrent();
                    return result;
                default:
                    break;
            }
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        alarmController = new AlarmController(this, null);
        windowManager = new AlarmClockWindowManager(this);
    }


    private void showAlarmView() {
        // The view gets the alarm both in its constructor and again through setAlarm once it is
        // attached to the window.
        AlarmClockView view = new AlarmClockView(this, getRingingObject());
        windowManager.showView(view);
        view.setAlarm(getRingingObject());

    }

    private void clearState() {

    }

    /**
     * Guarding on isShowing makes this a no-op when the overlay was never added or was already
     * removed.
     */
    private void hideAlarmView() {
        if (windowManager.isShowing()) {
            windowManager.removeView();
        }
    }

    @Override
    protected void onRingtoneStopped() {
        // Base handling runs first and then the overlay is closed, so stopping by snooze or
        // dismiss also hides the view.
        super.onRingtoneStopped();
        hideAlarmView();
    }

    @Override
    protected void onRingtoneDismissed() {
        alarmController.cancelAlarm(getRingingObject(), false, true);
    }

    @Override
    protected Uri getRingtoneUri() {
        String uri = getRingingObject().ringtone();
        // An empty ringtone string selects the system default alarm sound; any other string is
        // parsed as a URI.
        return uri.isEmpty() ? Settings.System.DEFAULT_ALARM_ALERT_URI : Uri.parse(uri);
    }

    @Override
    protected Notification createNotification() {
        // An alarm with an empty label gets the generic alarm string as its title.
        String title = getRingingObject().label().isEmpty() ?
                getString(R.string.alarm) :
                getRingingObject().label();

        // The content text shows the current time as of building the notification, and both
        // actions target this service with the alarm's int id.
        return new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_alarm_24dp)
                .setContentTitle(title)
                .setContentText(AlarmTimeFormatter2.formatTime(this, System.currentTimeMillis()))
                .addAction(R.mipmap.ic_snooze_24dp, getString(R.string.snooze),
                        getPendingIntent(ACTION_SNOOZE, getRingingObject().getIntId()))
                .addAction(R.mipmap.ic_dismiss_alarm_24dp, getString(R.string.dismiss),
                        getPendingIntent(ACTION_DISMISS, getRingingObject().getIntId()))
                .build();
    }

    @Override
    protected boolean shouldVibrate() {
        return getRingingObject().vibrates();
    }

    /**
     * Read from AlarmPreferences on every call rather than cached.
     */
    @Override
    protected int getDuration() {
        return AlarmPreferences.getSilenceAfter(this);
    }

    /**
     * Tracks at most one overlay view: shown and view are set together on a successful add and
     * cleared together on removal.
     */
    private static class AlarmClockWindowManager {
        private WindowManager windowManager;
        private boolean shown;
        private View view = null;

        public AlarmClockWindowManager(Context context) {
            windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        }

        private void showView(View view) {
            // Any earlier view is removed first, so a second alarm replaces the first instead of
            // stacking on it.
            this.removeView();
            try {
                if (!isShowing() && view != null) {
                    WindowManager.LayoutParams wmLayoutParams = createLayoutParams();
                    // If addView throws, for example without overlay permission, the error is
                    // swallowed and shown stays false.
                    windowManager.addView(view, wmLayoutParams);
                    this.view = view;
                    shown = true;
                }
            } catch (Exception e) {
            }
        }

        private void removeView() {
            try {
                if (shown && view != null) {
                    windowManager.removeView(view);
                }
                // These resets are skipped if windowManager.removeView throws, which leaves shown
                // true.
                shown = false;
                view = null;
            } catch (Exception e) {

            }
        }

        private boolean isShowing() {
            return shown;
        }

        private WindowManager.LayoutParams createLayoutParams() {
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            // An overlay type places the window above other applications' windows; from Android O
            // only TYPE_APPLICATION_OVERLAY is allowed for that.
            int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ?
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
            layoutParams.type = type;
            layoutParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.flags = 6817664;
            // Hardware acceleration is added on top of the base flags only from KitKat on.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                layoutParams.flags |= WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED;
            layoutParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            return layoutParams;
        }
    }
}
