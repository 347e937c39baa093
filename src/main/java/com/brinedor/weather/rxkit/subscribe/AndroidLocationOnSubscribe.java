/*
 * Rx source that yields at most one Location from the platform LocationManager and then completes.
 * On subscribe it checks the service and a location permission, then picks the newest last known
 * fix across enabled providers and emits it if it is younger than MAX_FIX_AGE. Otherwise it asks
 * the network provider for a single update, or GPS when network is off, on the main looper. If
 * neither is enabled it falls back to the stale fix, if there is one. Unsubscribing removes the
 * pending listener.
 */
package com.brinedor.weather.rxkit.subscribe;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.content.ContextCompat;

import rx.Observable;
import rx.Subscriber;
import rx.subscriptions.Subscriptions;

/**
 * Location from the Android LocationManager: the newest last known fix of the enabled providers
 * when it is recent, otherwise one fresh network (or GPS) fix. Completes empty without permission
 * or without an enabled provider.
 */
public class AndroidLocationOnSubscribe implements Observable.OnSubscribe<Location> {

    /**
     * 30 × 60 × 1000 = 1,800,000 ms, or thirty minutes; this fits in int arithmetic before the
     * widening to long.
     */
    private static final long MAX_FIX_AGE = 30 * 60 * 1000;

    private final Context context;

    private AndroidLocationOnSubscribe(Context context) {
        // The application context is kept so the source does not hold on to an activity.
        this.context = context.getApplicationContext();
    }

    public static Observable<Location> create(Context context) {
        return Observable.create(new AndroidLocationOnSubscribe(context));
    }

    private boolean hasPermission() {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    @SuppressWarnings("MissingPermission")
    public void call(final Subscriber<? super Location> subscriber) {
        final LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null || !hasPermission()) {
            subscriber.onCompleted();
            return;
        }
        Location best = null;
        // getProviders(true) lists enabled providers only, so a disabled provider's cached fix is
        // never considered.
        for (String provider : manager.getProviders(true)) {
            Location location = manager.getLastKnownLocation(provider);
            // Only a strictly newer time replaces best, so on a tie the provider listed first
            // wins.
            if (location != null && (best == null || location.getTime() > best.getTime())) {
                best = location;
            }
        }
        // A fix taken 10 minutes ago is emitted at once; one taken 40 minutes ago falls through to
        // a fresh request.
        if (best != null && System.currentTimeMillis() - best.getTime() < MAX_FIX_AGE) {
            subscriber.onNext(best);
            subscriber.onCompleted();
            return;
        }
        String provider = null;
        // Network is preferred to GPS, presumably because it tends to answer sooner; GPS is asked
        // only when network is off.
        if (manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            provider = LocationManager.NETWORK_PROVIDER;
        } else if (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            provider = LocationManager.GPS_PROVIDER;
        }
        if (provider == null) {
            // No fresh fix can come; an old one is better than none.
            if (best != null) {
                subscriber.onNext(best);
            }
            subscriber.onCompleted();
            return;
        }
        final LocationListener listener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                // Removing the listener first stops it from firing again, and the fix is dropped
                // if the subscriber has already left.
                manager.removeUpdates(this);
                if (!subscriber.isUnsubscribed()) {
                    subscriber.onNext(location);
                    subscriber.onCompleted();
                }
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };
        // The callback runs on the main thread whatever thread subscribed.
        manager.requestSingleUpdate(provider, listener, Looper.getMainLooper());
        // If the subscriber leaves before a fix arrives, the pending request is cancelled.
        subscriber.add(Subscriptions.create(() -> manager.removeUpdates(listener)));
    }
}
