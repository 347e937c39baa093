/*
 * A stateless Func1 shared as one instance, which turns each emitted Location into a new
 * WeatherPager built from it; a non-Location item throws ClassCastException.
 */
package com.brinedor.weather.api;

import android.location.Location;

import com.brinedor.weather.api.model.WeatherPager;

import rx.functions.Func1;

final class LocationPagerFactory implements Func1 {
    private static final LocationPagerFactory INSTANCE = new LocationPagerFactory();

    private LocationPagerFactory() {
    }

    public static Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object obj) {
        return new WeatherPager((Location) obj);
    }
}
