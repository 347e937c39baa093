/*
 * An Action1 that binds one WeatherDataManager at create time and hands it, together with each
 * emitted WeatherSetModel, to WeatherDataManager.storeSet.
 */
package com.brinedor.weather.api;

import com.brinedor.weather.api.model.WeatherSetModel;

import rx.functions.Action1;

final class WeatherSetCacheAction implements Action1 {
    private final WeatherDataManager manager;

    private WeatherSetCacheAction(WeatherDataManager manager) {
        this.manager = manager;
    }

    public static Action1 create(WeatherDataManager manager) {
        return new WeatherSetCacheAction(manager);
    }

    private static Action1 createInternal(WeatherDataManager manager) {
        return new WeatherSetCacheAction(manager);
    }

    @Override
    public void call(Object obj) {
        // An item that is not a WeatherSetModel throws ClassCastException before storeSet runs.
        WeatherDataManager.storeSet(this.manager, (WeatherSetModel) obj);
    }
}
