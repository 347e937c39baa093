/*
 * A Func1 that binds one WeatherDataManager at create time and returns
 * WeatherDataManager.mapSetModel's result for that manager and each incoming WeatherSetModel.
 */
package com.brinedor.weather.api;

import com.brinedor.weather.api.model.WeatherSetModel;

import rx.functions.Func1;

final class WeatherSetMapper implements Func1 {
    private final WeatherDataManager manager;

    private WeatherSetMapper(WeatherDataManager manager) {
        this.manager = manager;
    }

    public static Func1 create(WeatherDataManager manager) {
        return new WeatherSetMapper(manager);
    }

    private static Func1 createInternal(WeatherDataManager manager) {
        return new WeatherSetMapper(manager);
    }

    @Override
    public Object call(Object obj) {
        // An item of another type throws ClassCastException before mapSetModel runs.
        return WeatherDataManager.mapSetModel(this.manager, (WeatherSetModel) obj);
    }
}
