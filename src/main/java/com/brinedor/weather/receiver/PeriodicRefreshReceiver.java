/*
 * Owns three AlarmManager alarms, each tied to this receiver by its own action string, and turns
 * their broadcasts into service starts: widget weather data, the weather notification and the
 * daily push info. Each schedule method starts its service at once (push info only when asked),
 * cancels any alarm with the same action and arms a new one. The cancel methods build the same
 * action intent and cancel it. onReceive maps each action back to a service intent, so the
 * schedule, cancel and dispatch code must all use the same three action strings.
 */
package com.brinedor.weather.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.brinedor.weather.appwidget.WeatherWidgetService;
import com.brinedor.weather.base.format.NetworkUtils;
import com.brinedor.weather.notification.NotificationService;
import com.brinedor.weather.notification.PushTime;

import java.util.Calendar;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class PeriodicRefreshReceiver extends BroadcastReceiver {
    public static final int SECOND_MS = 1000;
    public static final int MINUTE_MS = 60 * SECOND_MS;
    public static final int HOUR_MS = 60 * MINUTE_MS;

    public static final long LARGE_DELAY_MS = 1000000L;
    public static final String NUMS_KEY = "NUMS";

    /**
     * All three PendingIntents use request code 0, so these action strings are what keep them
     * apart; changing one changes which alarm the schedule, cancel and onReceive code refer to.
     */
    private static final String WIDGET_ALARM_ACTION = "com.brinedor.weather.receiver.action.widget.PERIODIC_ALARM";
    private static final String NOTIFICATION_ALARM_ACTION = "com.brinedor.weather.receiver.action.notification.PERIODIC_ALARM";
    private static final String PUSH_INFO_ALARM_ACTION = "com.brinedor.weather.receiver.action.push_info.PERIODIC_ALARM";

    @Override
    public void onReceive(Context context, Intent intent) {
        // With no network the tick is dropped, not retried; the repeating alarm delivers the next
        // one later.
        if (!NetworkUtils.isNetworkAvailable(context) || intent == null) {
            return;
        }
        final String action = intent.getAction();
        if (action != null) {
            // An action that matches none of the cases falls through the switch and starts
            // nothing.
            switch (action) {
                case WIDGET_ALARM_ACTION:
                    context.startService(createWeatherDataIntent(context, 2));
                    break;
                case NOTIFICATION_ALARM_ACTION:
                    context.startService(createNotificationIntent(context));
                    break;
                case PUSH_INFO_ALARM_ACTION:
                    context.startService(createPushInfoIntent(context));
                    break;
            }
        }
    }

    /**
     * The two callers pass different fixed numbers: alarm ticks send 2 and scheduleWidgetRefresh
     * sends 6, so the two paths put different values in EXTRA_UPDATE_REASON.
     */
    private static Intent createWeatherDataIntent(Context context, int updateReason) {
        return new Intent(context, WeatherWidgetService.class).setAction("ACTION_REQUEST_ALL_WEATHER_DATA").putExtra("EXTRA_UPDATE_REASON", updateReason);
    }

    public static void scheduleWidgetRefresh(Context context) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        final Intent startWidgetService = createWeatherDataIntent(context, 6);
        // The widget data is requested at once; the alarm set below only supplies the later
        // refreshes through onReceive.
        context.startService(startWidgetService);
        PendingIntent widgetAlarm = PendingIntent.getBroadcast(
                context,
                0,
                new Intent(context, PeriodicRefreshReceiver.class).setAction(WIDGET_ALARM_ACTION),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // Cancelling first clears any alarm left by an earlier call with the same action before
        // the new one is armed.
        am.cancel(widgetAlarm);
        // Elapsed-realtime timing ignores wall-clock changes. The first tick comes half an hour
        // (1,800,000 ms) after now, then about every half hour, because inexact repeating lets the
        // system shift ticks to batch them; the wakeup type wakes the device to deliver them.
        am.setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + AlarmManager.INTERVAL_HALF_HOUR,
                AlarmManager.INTERVAL_HALF_HOUR, widgetAlarm);
    }

    public static void cancelWidgetRefresh(Context context) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // FLAG_CANCEL_CURRENT cancels any existing PendingIntent for this action before a new one
        // is made, unlike the FLAG_UPDATE_CURRENT used when scheduling.
        PendingIntent widgetAlarm = PendingIntent.getBroadcast(
                context, 0, new Intent(context, PeriodicRefreshReceiver.class).setAction(WIDGET_ALARM_ACTION), PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE
        );
        am.cancel(widgetAlarm);
    }

    public static void scheduleNotificationAlarm(Context context) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // The notification is shown right away; the half-hour alarm then keeps it refreshed
        // through onReceive.
        context.startService(createNotificationIntent(context));

        PendingIntent notificationAlarm = PendingIntent.getBroadcast(
                context, 0, new Intent(context, PeriodicRefreshReceiver.class).setAction(NOTIFICATION_ALARM_ACTION), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
        );

        am.cancel(notificationAlarm);
        am.setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + AlarmManager.INTERVAL_HALF_HOUR,
                AlarmManager.INTERVAL_HALF_HOUR, notificationAlarm);
    }

    private static Intent createNotificationIntent(Context context) {
        return new Intent(context, NotificationService.class).setAction("com.brinedor.weather.notification.ACTION_SHOW_NOTIFICATION");
    }

    public static void cancelNotificationAlarm(Context context) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent notificationAlarm = PendingIntent.getBroadcast(
                context, 0, new Intent(context, PeriodicRefreshReceiver.class).setAction(NOTIFICATION_ALARM_ACTION), PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE
        );
        am.cancel(notificationAlarm);
    }

    public static Intent createPushInfoIntent(Context context) {
        return new Intent(context, NotificationService.class).setAction("com.brinedor.weather.notification.ACTION_PUSH_INFO");
    }

    public static void schedulePushInfoAlarm(Context context, PushTime pushTime, boolean autoStart) {
        // A null pushTime returns before anything is scheduled or cancelled, so any earlier push
        // alarm stays as it was.
        if (pushTime == null) {
            return;
        }
        // autoStart only decides whether push info is sent immediately; the alarm is armed either
        // way.
        if (autoStart) {
            context.startService(createPushInfoIntent(context));
        }
        final long now = System.currentTimeMillis();
        // The Calendar starts at the current moment, so setting hour and minute and zeroing
        // seconds and milliseconds gives today's push time in the default time zone.
        final Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(TimeZone.getDefault());
        calendar.set(Calendar.MINUTE, pushTime.getMinute());
        calendar.set(Calendar.HOUR_OF_DAY, pushTime.getHour());
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        long millisAtNextPush = calendar.getTimeInMillis();
        // Today's push time has passed, so start tomorrow.
        if (now > millisAtNextPush) {
            calendar.add(Calendar.DATE, 1);
            millisAtNextPush = calendar.getTimeInMillis();
        }
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        PendingIntent pushInfoAlarm = PendingIntent.getBroadcast(
                context, 0, new Intent(context, PeriodicRefreshReceiver.class).setAction(
                        PUSH_INFO_ALARM_ACTION), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
        );
        am.cancel(pushInfoAlarm);
        // RTC_WAKEUP fires on wall-clock time, so the alarm follows the chosen time of day,
        // repeating every 86,400,000 ms.
        am.setRepeating(AlarmManager.RTC_WAKEUP, millisAtNextPush, TimeUnit.DAYS.toMillis(1), pushInfoAlarm);
    }

    public static void cancelPushInfoAlarm(Context context) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent notificationAlarm = PendingIntent.getBroadcast(
                context, 0, new Intent(context, PeriodicRefreshReceiver.class).setAction(PUSH_INFO_ALARM_ACTION), PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE
        );
        am.cancel(notificationAlarm);
    }
}
