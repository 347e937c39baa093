/*
 * A stateless Func1 shared as one instance, which casts each item to WeatherPager and returns
 * WeatherDataManager.convertPager's result for it.
 */
package com.brinedor.weather.api;

import com.brinedor.weather.api.model.WeatherPager;

import rx.functions.Func1;

final class PagerConverter implements Func1 {
    private static final PagerConverter INSTANCE = new PagerConverter();

    private PagerConverter() {
    }

    public static Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object obj) {
        return WeatherDataManager.convertPager((WeatherPager) obj);
    }
}
