/*
 * Started service that runs one location request. A start intent sets a one-shot listener on the
 * shared LocationManager and starts it. On a result or a failure, the listener is cleared, weather
 * is requested if a location came back, and the service stops. A stop intent also goes through
 * onStartCommand and tears the request down, and onDestroy always stops location.
 */
package com.brinedor.locker.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.brinedor.locker.location.CLLocation;
import com.brinedor.locker.location.LocationManager;
import com.brinedor.locker.weather.WeatherManager;

/**
 * Gets one location fix in the background; when it arrives the locker weather is requested for
 * it, and the service stops.
 */
public class LocationUpdateService extends Service {
    private static final String ACTION_START = "com.brinedor.locker.action.START_LOCATION_UPDATE";
    private static final String ACTION_STOP = "com.brinedor.locker.action.STOP_LOCATION_UPDATE";

    /**
     * Does the same as startLocationUpdate.
     */
    public static void start(Context context) {
        startLocationUpdate(context);
    }

    public static void startLocationUpdate(Context context) {
        if (context == null) {
            return;
        }
        // startService can throw, for example when the system refuses a start from the background;
        // the error is printed and the call returns.
        try {
            Intent intent = new Intent(context, LocationUpdateService.class);
            intent.setAction(ACTION_START);
            context.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void stopLocationUpdates(Context context) {
        if (context == null) {
            return;
        }
        try {
            // The stop request is delivered as a start command, so it can create the service only
            // to stop it.
            Intent intent = new Intent(context, LocationUpdateService.class);
            intent.setAction(ACTION_STOP);
            context.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent is treated as a start request.
        String action = intent == null ? null : intent.getAction();
        final LocationManager manager = LocationManager.getInstance();
        if (ACTION_STOP.equals(action)) {
            manager.setListener(null);
            manager.stopLocation();
            stopSelf();
            // Not sticky, so the system does not restart the service after killing it.
            return START_NOT_STICKY;
        }
        manager.setListener(new LocationManager.LocationListener() {
            @Override
            public void onLocationUpdated(CLLocation location) {
                // Cleared first so that a later update cannot run this again.
                manager.setListener(null);
                if (location != null) {
                    WeatherManager.getInstance().requestWeatherFromLocation();
                }
                stopSelf();
            }

            @Override
            public void onLocationFailed() {
                manager.setListener(null);
                stopSelf();
            }
        });
        manager.startLocation();
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // Ends any request still running, whatever made the service stop.
        LocationManager.getInstance().stopLocation();
        super.onDestroy();
    }
}
