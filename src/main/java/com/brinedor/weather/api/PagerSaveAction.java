/*
 * A stateless Action1 shared as one instance, which casts each item to WeatherPager and passes it
 * to WeatherDataManager.savePager, returning nothing.
 */
package com.brinedor.weather.api;

import com.brinedor.weather.api.model.WeatherPager;

import rx.functions.Action1;

final class PagerSaveAction implements Action1 {
    private static final PagerSaveAction INSTANCE = new PagerSaveAction();

    private PagerSaveAction() {
    }

    public static Action1 getInstance() {
        return INSTANCE;
    }

    @Override
    public void call(Object obj) {
        WeatherDataManager.savePager((WeatherPager) obj);
    }
}
