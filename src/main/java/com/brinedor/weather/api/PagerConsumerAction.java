/*
 * A stateless Action1 shared as one instance, which casts each emitted item to WeatherPager and
 * hands it to WeatherDataManager.loadPager, with nothing returned to the stream.
 */
package com.brinedor.weather.api;

import com.brinedor.weather.api.model.WeatherPager;

import rx.functions.Action1;

final class PagerConsumerAction implements Action1 {
    private static final PagerConsumerAction INSTANCE = new PagerConsumerAction();

    private PagerConsumerAction() {
    }

    public static Action1 getInstance() {
        return INSTANCE;
    }

    @Override
    public void call(Object obj) {
        WeatherDataManager.loadPager((WeatherPager) obj);
    }
}
