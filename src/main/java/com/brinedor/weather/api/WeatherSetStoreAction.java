/*
 * An Action1 that binds one WeatherDataManager at create time and hands it, together with each
 * emitted WeatherSetModel, to WeatherDataManager.cacheSet.
 */
package com.brinedor.weather.api;

import com.brinedor.weather.api.model.WeatherSetModel;

import rx.functions.Action1;

final class WeatherSetStoreAction implements Action1 {
    private final WeatherDataManager manager;

    private WeatherSetStoreAction(WeatherDataManager manager) {
        this.manager = manager;
    }

    public static Action1 create(WeatherDataManager manager) {
        return new WeatherSetStoreAction(manager);
    }

    private static Action1 createInternal(WeatherDataManager manager) {
        return new WeatherSetStoreAction(manager);
    }

    @Override
    public void call(Object obj) {
        // An item that is not a WeatherSetModel throws ClassCastException before cacheSet runs.
        WeatherDataManager.cacheSet(this.manager, (WeatherSetModel) obj);
    }
}
