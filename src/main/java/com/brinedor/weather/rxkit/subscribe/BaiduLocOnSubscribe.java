/*
 * Rx source that starts a new Baidu LocationClient for each subscriber and asks for one
 * battery-saving fix, with no GPS and no address. The fix is turned into an Android Location whose
 * provider is "baidu". The listener stops the client on the first callback, emits the location if
 * its coordinates pass the checks, and completes in either case. Unsubscribing also stops the
 * client.
 */
package com.brinedor.weather.rxkit.subscribe;

import android.content.Context;
import android.location.Location;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.brinedor.weather.base.format.WindFormat;

import rx.Observable;
import rx.Subscriber;
import rx.subscriptions.Subscriptions;

/**
 * One fix from the Baidu location SDK, emitted as an Android Location. A fix without valid
 * coordinates completes empty.
 */
public class BaiduLocOnSubscribe implements Observable.OnSubscribe<Location> {

    private final Context context;

    private BaiduLocOnSubscribe(Context context) {
        this.context = context.getApplicationContext();
    }

    public static Observable<Location> create(Context context) {
        return Observable.create(new BaiduLocOnSubscribe(context));
    }

    @Override
    public void call(final Subscriber<? super Location> subscriber) {
        // A new client for every subscription, so separate subscribers never share listeners or
        // options.
        final LocationClient client = new LocationClient(context);
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);
        option.setCoorType("bd09ll");
        // A scan span of 0 requests a single fix rather than periodic updates.
        option.setScanSpan(0);
        option.setOpenGps(false);
        option.setIsNeedAddress(false);
        client.setLocOption(option);
        client.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                // Stopped before anything else, so this callback does not run again even when the
                // subscriber has gone.
                client.stop();
                if (subscriber.isUnsubscribed()) {
                    return;
                }
                // Rejects a missing location, a latitude of Double.MIN_VALUE, a pair that fails
                // WindFormat.isValidCoordinate, and exactly (0, 0); each of these completes
                // without an item.
                if (bdLocation != null && bdLocation.getLatitude() != Double.MIN_VALUE
                        && WindFormat.isValidCoordinate(bdLocation.getLatitude(), bdLocation.getLongitude())
                        && !(bdLocation.getLatitude() == 0 && bdLocation.getLongitude() == 0)) {
                    Location location = new Location("baidu");
                    location.setLatitude(bdLocation.getLatitude());
                    location.setLongitude(bdLocation.getLongitude());
                    // The time is set to now because only latitude and longitude are copied from
                    // the SDK result.
                    location.setTime(System.currentTimeMillis());
                    subscriber.onNext(location);
                }
                subscriber.onCompleted();
            }
        });
        // Registered before start(), so an unsubscription during start still stops the client.
        subscriber.add(Subscriptions.create(client::stop));
        client.start();
    }
}
