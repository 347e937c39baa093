/*
 * Func1 that keeps one Location fixed when it is created. It casts each WeatherDataSet it receives
 * and passes it with that Location to PagerFetchFunc.buildPager, returning the result.
 */
package com.brinedor.weather.presenter;

import android.location.Location;

import com.brinedor.weather.apiv2.model.WeatherDataSet;

import rx.functions.Func1;

final class LocationDataFunc implements Func1 {
    private final Location location;

    private LocationDataFunc(Location location) {
        this.location = location;
    }

    @Override
    public Object call(Object obj) {
        return PagerFetchFunc.buildPager(this.location, (WeatherDataSet) obj);
    }

    public static Func1 create(Location location) {
        return new LocationDataFunc(location);
    }
}
