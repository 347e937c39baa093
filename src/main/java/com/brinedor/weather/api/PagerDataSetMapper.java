/*
 * Unlike the manager-bound adapters, this Func1 binds one WeatherPager at create time, then pairs
 * that same pager with each incoming WeatherDataSet in WeatherDataManager.mapPagerDataSet and
 * returns the result.
 */
package com.brinedor.weather.api;

import com.brinedor.weather.api.model.WeatherPager;
import com.brinedor.weather.apiv2.model.WeatherDataSet;

import rx.functions.Func1;

final class PagerDataSetMapper implements Func1 {
    private final WeatherPager pager;

    private PagerDataSetMapper(WeatherPager pager) {
        this.pager = pager;
    }

    public static Func1 create(WeatherPager pager) {
        return new PagerDataSetMapper(pager);
    }

    private static Func1 createInternal(WeatherPager pager) {
        return new PagerDataSetMapper(pager);
    }

    @Override
    public Object call(Object obj) {
        // A non-WeatherDataSet item throws ClassCastException before mapPagerDataSet runs.
        return WeatherDataManager.mapPagerDataSet(this.pager, (WeatherDataSet) obj);
    }
}
