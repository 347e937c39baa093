/*
 * Starts widget, notification and floating-ball refreshes when a connectivity broadcast shows the
 * network coming back after it was down. onReceive tracks the last seen state in a static flag and
 * calls refreshOnReconnect only on a down-to-up change. That method throttles through a timestamp
 * kept in PrefStore, then asks PeriodicRefreshReceiver or FloatWindowService to run each enabled
 * feature.
 */
package com.brinedor.weather.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.brinedor.weather.base.format.NetworkUtils;
import com.brinedor.weather.base.format.PrefStore;
import com.brinedor.weather.settings.WeatherSettings;
import com.brinedor.weather.view.floatball.FloatWindowService;

import java.util.concurrent.TimeUnit;

public class ConnectionChangeReceiver extends BroadcastReceiver {
    private static final long MIN_REFRESH_INTERVAL_MS = TimeUnit.MINUTES.toMillis(30);
    /**
     * Static, so the value carries over between receiver instances in one process; because it
     * starts false, the first connected broadcast after the process starts counts as a reconnect.
     */
    private static boolean wasConnected = false;

    public ConnectionChangeReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            final boolean isConnected = NetworkUtils.isNetworkAvailable(context);
            //过滤无网络时候的连接
            if (!wasConnected && isConnected) {
                refreshOnReconnect(context);
            }
            wasConnected = isConnected;
        }
    }

    // Refreshes at most once per interval after the network comes back.
    private void refreshOnReconnect(Context context) {
        // With no stored stamp the default 0 makes the difference equal to the current epoch time,
        // so the first reconnect always passes the check.
        long mLastConnectiveTimestamp = PrefStore.getLong(context, "connective_state", 0L);
        long currentTimeStamp = System.currentTimeMillis();
        // Example with the 1,800,000 ms interval: a stamp 1,200,000 ms old skips all refreshes;
        // one 1,800,000 ms old passes, and the stamp is overwritten with the current time.
        if (currentTimeStamp - mLastConnectiveTimestamp >= MIN_REFRESH_INTERVAL_MS) {
            PrefStore.putLong(context, "connective_state", currentTimeStamp);
            if (WeatherSettings.hasAnyWidget()) {
                PeriodicRefreshReceiver.scheduleWidgetRefresh(context);
            }
            if (WeatherSettings.isWeatherNotificationEnabled()) {
                PeriodicRefreshReceiver.scheduleNotificationAlarm(context);
            }
            if (WeatherSettings.isWeatherBallEnabled()) {
                FloatWindowService.start(context);
            }
        }
    }
}
