/*
 * Single shared RxJava filter predicate that lets a WeatherDataSet through only when
 * NotificationService.isDataSetPresent finds it non-null.
 */
package com.brinedor.weather.notification;

import com.brinedor.weather.apiv2.model.WeatherDataSet;

import rx.functions.Func1;

final class DataSetNullFilter implements Func1 {
    private static final DataSetNullFilter INSTANCE = new DataSetNullFilter();

    private DataSetNullFilter() {
    }

    public static Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object o) {
        return NotificationService.isDataSetPresent((WeatherDataSet) o);
    }
}
