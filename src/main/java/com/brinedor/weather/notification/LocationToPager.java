/*
 * Single shared RxJava map step that wraps each Android Location in a new WeatherPager; a value
 * that is not a Location fails the cast.
 */
package com.brinedor.weather.notification;

import android.location.Location;

import com.brinedor.weather.api.model.WeatherPager;

import rx.functions.Func1;

final class LocationToPager implements Func1 {
    private static final LocationToPager INSTANCE = new LocationToPager();

    private LocationToPager() {
    }

    public static Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object o) {
        return new WeatherPager((Location) o);
    }
}
