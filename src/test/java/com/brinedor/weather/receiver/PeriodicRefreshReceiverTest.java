/*
 * Robolectric tests for the periodic refresh receiver. Alarm broadcasts of the widget,
 * notification and push kinds must start the matching services, but only while a network is
 * active. The daily push alarm must be scheduled as a repeating RTC_WAKEUP alarm at the next
 * occurrence of the push time, and cancelling it must leave no alarm.
 */
package com.brinedor.weather.receiver;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.brinedor.weather.appwidget.WeatherWidgetService;
import com.brinedor.weather.notification.NotificationService;
import com.brinedor.weather.notification.PushTime;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PeriodicRefreshReceiverTest {

    /**
     * Inserts the kind into the action, so "widget" gives
     * com.brinedor.weather.receiver.action.widget.PERIODIC_ALARM; the explicit component sends it
     * straight to the receiver.
     */
    private static Intent alarm(Application app, String kind) {
        return new Intent(app, PeriodicRefreshReceiver.class)
                .setAction("com.brinedor.weather.receiver.action." + kind + ".PERIODIC_ALARM");
    }

    @Test
    public void alarmsStartTheWidgetAndNotificationServicesOnlyWhenOnline() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(Looper.getMainLooper()).idle();
        // Clears services started during app startup, so only those the alarms start are read.
        shadowOf(app).clearStartedServices();
        app.sendBroadcast(alarm(app, "widget"));
        shadowOf(Looper.getMainLooper()).idle();
        Intent widget = shadowOf(app).getNextStartedService();
        assertEquals(WeatherWidgetService.class.getName(), widget.getComponent().getClassName());
        assertEquals("ACTION_REQUEST_ALL_WEATHER_DATA", widget.getAction());
        // The default of -1 makes a missing extra fail instead of matching.
        assertEquals(2, widget.getIntExtra("EXTRA_UPDATE_REASON", -1));

        app.sendBroadcast(alarm(app, "notification"));
        app.sendBroadcast(alarm(app, "push_info"));
        shadowOf(Looper.getMainLooper()).idle();
        // Services come out in broadcast order: the notification alarm first, then the push alarm.
        assertEquals(NotificationService.ACTION_SHOW_NOTIFICATION, shadowOf(app).getNextStartedService().getAction());
        assertEquals(NotificationService.ACTION_PUSH_INFO, shadowOf(app).getNextStartedService().getAction());

        // With no active network the device counts as offline, and the widget alarm must then
        // start nothing.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        app.sendBroadcast(alarm(app, "widget"));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void pushAlarmFiresDailyAtTheNextPushTime() {
        Application app = RuntimeEnvironment.getApplication();
        Calendar now = Calendar.getInstance();
        // a push time one hour ago falls on tomorrow
        Calendar past = (Calendar) now.clone();
        past.add(Calendar.HOUR_OF_DAY, -1);
        PeriodicRefreshReceiver.schedulePushInfoAlarm(app,
                new PushTime(past.get(Calendar.HOUR_OF_DAY), past.get(Calendar.MINUTE)), false);
        ShadowAlarmManager.ScheduledAlarm a = shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, a.getType());
        // One day in milliseconds: 24 × 3,600,000 = 86,400,000.
        assertEquals(24 * 3600_000L, a.getIntervalMs());
        long ahead = a.getTriggerAtMs() - now.getTimeInMillis();
        // A push time one hour ago falls about 23 hours ahead. For example, at 10:30:45 the push
        // is 9:30 and tomorrow's 9:30 is 22 h 59 m 15 s away. Because PushTime keeps only hours
        // and minutes, the range accepts such a trigger as well as exactly 23 hours.
        assertTrue(String.valueOf(ahead), ahead > 22 * 3600_000L && ahead <= 23 * 3600_000L);

        PeriodicRefreshReceiver.cancelPushInfoAlarm(app);
        // A null next alarm means cancelling left no alarm scheduled.
        assertNull(shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm());
    }
}
