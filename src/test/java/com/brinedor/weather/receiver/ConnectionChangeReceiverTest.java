/*
 * A Robolectric test toggles the active network and sends connectivity broadcasts. Regaining a
 * connection must start the notification service and then the float window service, and leave one
 * alarm scheduled. Dropping and regaining the connection again within thirty minutes must start
 * nothing. setNetwork sets the shadow network, broadcasts the change and drains the main looper so
 * the receiver has run.
 */
package com.brinedor.weather.receiver;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.brinedor.weather.notification.NotificationService;
import com.brinedor.weather.settings.WeatherSettings;
import com.brinedor.weather.view.floatball.FloatWindowService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ConnectionChangeReceiverTest {

    @Test
    public void comingBackOnlineReschedulesOncePerHalfHour() {
        Application app = RuntimeEnvironment.getApplication();
        WeatherSettings.setWeatherNotificationEnabled(true);
        WeatherSettings.setWeatherBallEnabled(true);
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        // Keeps Robolectric's default active network so the connection can be restored later.
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(Looper.getMainLooper()).idle();
        // Clears services started during app startup, so getNextStartedService sees only those the
        // receiver starts.
        shadowOf(app).clearStartedServices();

        setNetwork(app, null);
        // Losing the connection must start no service.
        assertNull(shadowOf(app).getNextStartedService());
        setNetwork(app, online);
        // getNextStartedService consumes services in start order, so the notification service must
        // start before the float window service.
        assertEquals(NotificationService.ACTION_SHOW_NOTIFICATION, shadowOf(app).getNextStartedService().getAction());
        assertEquals(FloatWindowService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(1, shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms().size());

        // going off and on again inside 30 minutes changes nothing
        setNetwork(app, null);
        setNetwork(app, online);
        // The second reconnect happens within seconds of the first, inside the thirty-minute
        // window, so it must start nothing.
        assertNull(shadowOf(app).getNextStartedService());
    }

    private static void setNetwork(Application app, NetworkInfo info) {
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(info);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
