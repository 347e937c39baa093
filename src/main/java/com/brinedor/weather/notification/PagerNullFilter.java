/*
 * Single shared RxJava filter predicate that uses NotificationService.isPagerPresent to drop null
 * WeatherPager values before a pager is stored and used for fetching.
 */
package com.brinedor.weather.notification;

import com.brinedor.weather.api.model.WeatherPager;

import rx.functions.Func1;

final class PagerNullFilter implements Func1 {
    private static final PagerNullFilter INSTANCE = new PagerNullFilter();

    private PagerNullFilter() {
    }

    public static Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object o) {
        return NotificationService.isPagerPresent((WeatherPager) o);
    }
}
