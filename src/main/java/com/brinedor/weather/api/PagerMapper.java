/*
 * A stateless Func1 shared as one instance, which casts each item to WeatherPager and returns
 * WeatherDataManager.mapPager's result unchanged.
 */
package com.brinedor.weather.api;

import com.brinedor.weather.api.model.WeatherPager;

import rx.functions.Func1;

final class PagerMapper implements Func1 {
    private static final PagerMapper INSTANCE = new PagerMapper();

    private PagerMapper() {
    }

    public static Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object obj) {
        return WeatherDataManager.mapPager((WeatherPager) obj);
    }
}
