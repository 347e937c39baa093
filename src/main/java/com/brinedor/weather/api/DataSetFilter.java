/*
 * Lets WeatherDataManager.filterDataSet serve as an RxJava Func1, with one manager bound at create
 * time and passed along with every incoming item.
 */
package com.brinedor.weather.api;

import com.brinedor.weather.apiv2.model.WeatherDataSet;

import rx.functions.Func1;

final class DataSetFilter implements Func1 {
    private final WeatherDataManager manager;

    private DataSetFilter(WeatherDataManager manager) {
        this.manager = manager;
    }

    public static Func1 create(WeatherDataManager manager) {
        return new DataSetFilter(manager);
    }

    private static Func1 createInternal(WeatherDataManager manager) {
        return new DataSetFilter(manager);
    }

    @Override
    public Object call(Object obj) {
        // The item must be a WeatherDataSet or null, since any other type throws
        // ClassCastException before the manager is reached.
        return WeatherDataManager.filterDataSet(this.manager, (WeatherDataSet) obj);
    }
}
