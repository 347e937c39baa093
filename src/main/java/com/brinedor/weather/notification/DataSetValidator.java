/*
 * Single shared RxJava filter predicate that passes a WeatherDataSet when
 * NotificationService.isDataSetValid returns true, which it does for any non-null set.
 */
package com.brinedor.weather.notification;

import com.brinedor.weather.apiv2.model.WeatherDataSet;

import rx.functions.Func1;

final class DataSetValidator implements Func1 {
    private static final DataSetValidator INSTANCE = new DataSetValidator();

    private DataSetValidator() {
    }

    public static Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object o) {
        return NotificationService.isDataSetValid((WeatherDataSet) o);
    }
}
