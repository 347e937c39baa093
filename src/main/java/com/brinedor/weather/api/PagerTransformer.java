/*
 * A stateless Func1 shared as one instance, which casts each emitted item to WeatherPager and
 * returns WeatherDataManager.transformPager's result unchanged.
 */
package com.brinedor.weather.api;

import com.brinedor.weather.api.model.WeatherPager;

import rx.functions.Func1;

final class PagerTransformer implements Func1 {
    private static final PagerTransformer INSTANCE = new PagerTransformer();

    private PagerTransformer() {
    }

    public static Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object obj) {
        return WeatherDataManager.transformPager((WeatherPager) obj);
    }
}
