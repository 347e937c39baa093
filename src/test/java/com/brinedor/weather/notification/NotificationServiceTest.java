/*
 * Robolectric tests start the notification service with several actions and check the
 * notifications and alarms that result. They cover the weather notification for a seeded city and
 * its removal, the daily push that posts only once, and the search notification that follows its
 * settings switch. Helpers start the service synchronously and register Cairo as the current city.
 * Another helper polls the notification manager for the weather notification id, since weather
 * content arrives asynchronously.
 */
package com.brinedor.weather.notification;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import com.brinedor.locker.LockerApplication;
import com.brinedor.weather.api.WeatherRepository;
import com.brinedor.weather.api.model.WeatherPager;
import com.brinedor.weather.receiver.PeriodicRefreshReceiver;
import com.brinedor.weather.settings.WeatherSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotificationServiceTest {

    /**
     * Builds the service, runs onCreate and delivers one start command with start id 1, so
     * synchronous effects are visible when this returns.
     */
    private static void start(Application app, String action) {
        Robolectric.buildService(NotificationService.class, new Intent(app, NotificationService.class).setAction(action))
                .create().startCommand(0, 1);
    }

    /**
     * Adds Cairo to the repository and makes it the current pager, so the service has a city with
     * coordinates to load weather for.
     */
    private static void cairo() {
        WeatherRepository repo = LockerApplication.getInstance().getAppComponent().getWeatherRepository();
        WeatherPager cairo = new WeatherPager();
        cairo.setCity("Cairo");
        cairo.setLat(30.0626f, 31.2497f);
        repo.addPager(cairo);
        repo.setCurrentPager(cairo);
        WeatherSettings.setLocationMode(1);
    }

    /**
     * Polls up to 300 times at 100 ms, about 30 seconds, idling the main looper each time; returns
     * null on timeout so the caller's assertNotNull reports it.
     */
    private static Notification awaitWeather(NotificationManager nm) throws InterruptedException {
        Notification n = null;
        for (int i = 0; i < 300 && n == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            n = shadowOf(nm).getNotification(NotificationService.NOTIFICATION_ID_WEATHER);
        }
        return n;
    }

    @Test
    public void showPostsTheCityWeatherNotificationAndCloseRemovesIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        cairo();
        WeatherSettings.setWeatherNotificationEnabled(true);
        NotificationManager nm = app.getSystemService(NotificationManager.class);

        start(app, NotificationService.ACTION_SHOW_NOTIFICATION);
        Notification n = awaitWeather(nm);
        assertNotNull(n);
        String title = shadowOf(n).getContentTitle().toString();
        // Requires an integer Celsius reading, two spaces and the city, such as "31°C  Cairo"; the
        // message shows the actual title on failure.
        assertTrue(title, title.matches("-?\\d+°C  Cairo"));
        assertEquals("com.brinedor.locker.activity.WeatherActivity",
                shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());

        start(app, NotificationService.ACTION_OPEN_NOTIFICATION);
        // The open action leaves exactly one alarm scheduled.
        assertEquals(1, shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms().size());
        // The switch is turned off before the close action, and with it off the close must remove
        // both the notification and the alarm.
        WeatherSettings.setWeatherNotificationEnabled(false);
        start(app, NotificationService.ACTION_CLOSE_NOTIFICATION);
        assertNull(shadowOf(nm).getNotification(NotificationService.NOTIFICATION_ID_WEATHER));
        assertEquals(0, shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms().size());
    }

    @Test
    public void dailyPushPostsTheDaysWeatherOnceADay() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        cairo();
        WeatherSettings.setInformationPushEnabled(true);
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        // createPushInfoIntent builds the intent the push alarm delivers; starting the service
        // with it directly skips the receiver.
        Robolectric.buildService(NotificationService.class, PeriodicRefreshReceiver.createPushInfoIntent(app))
                .create().startCommand(0, 1);
        Notification n = awaitWeather(nm);
        assertNotNull(n);
        assertTrue(shadowOf(n).getContentTitle().toString().endsWith("Cairo"));
        // A zero masked flag means the notification is not ongoing, so with the weather
        // notification off the push can be dismissed.
        assertEquals("weather notification off: the push can be swiped away", 0, n.flags & Notification.FLAG_ONGOING_EVENT);

        // Clears the first push so that any second post would be detected.
        nm.cancelAll();
        Robolectric.buildService(NotificationService.class, PeriodicRefreshReceiver.createPushInfoIntent(app))
                .create().startCommand(0, 2);
        // A fixed two-second wait replaces polling because nothing is expected to appear; null
        // then shows the second push on the same day was suppressed.
        Thread.sleep(2000);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull("once a day", shadowOf(nm).getNotification(NotificationService.NOTIFICATION_ID_WEATHER));
    }

    @Test
    public void searchNotificationFollowsItsSwitch() {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        start(app, NotificationService.ACTION_OPEN_YAHOO_SEARCH);
        // With the switch at its default, the open action posts nothing.
        assertNull(shadowOf(nm).getNotification(NotificationService.NOTIFICATION_ID_SEARCH));

        WeatherSettings.setSearchNotificationEnabled(true);
        start(app, NotificationService.ACTION_OPEN_YAHOO_SEARCH);
        // Read without polling, so the search notification must be posted synchronously within the
        // start command.
        Notification n = shadowOf(nm).getNotification(NotificationService.NOTIFICATION_ID_SEARCH);
        assertNotNull(n);
        Intent search = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, search.getAction());
        assertTrue(search.getDataString(), search.getDataString().startsWith("http"));

        WeatherSettings.setSearchNotificationEnabled(false);
        start(app, NotificationService.ACTION_CLOSE_YAHOO_SEARCH);
        assertNull(shadowOf(nm).getNotification(NotificationService.NOTIFICATION_ID_SEARCH));
    }
}
