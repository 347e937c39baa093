/*
 * A stateless Action1 shared as one instance, which casts each item to WeatherPager and passes it
 * to WeatherDataManager.storePager, returning nothing.
 */
package com.brinedor.weather.api;

import com.brinedor.weather.api.model.WeatherPager;

import rx.functions.Action1;

final class PagerStoreAction implements Action1 {
    private static final PagerStoreAction INSTANCE = new PagerStoreAction();

    private PagerStoreAction() {
    }

    public static Action1 getInstance() {
        return INSTANCE;
    }

    @Override
    public void call(Object obj) {
        WeatherDataManager.storePager((WeatherPager) obj);
    }
}
