/*
 * RxJava map step bound to one NotificationService. It turns each WeatherDataSet into a
 * WeatherSetModel through service.buildSetModel, which also reads the pager currently stored on
 * that service.
 */
package com.brinedor.weather.notification;

import com.brinedor.weather.apiv2.model.WeatherDataSet;

import rx.functions.Func1;

final class DataSetToSetModelMapper implements Func1 {
    private final NotificationService service;

    private DataSetToSetModelMapper(NotificationService service) {
        this.service = service;
    }

    public static Func1 create(NotificationService service) {
        return new DataSetToSetModelMapper(service);
    }

    @Override
    public Object call(Object o) {
        return service.buildSetModel((WeatherDataSet) o);
    }
}
