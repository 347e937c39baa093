/*
 * An Action1 that binds one WeatherDataManager at create time and hands it, together with each
 * emitted WeatherSetModel, to WeatherDataManager.refreshSet.
 */
package com.brinedor.weather.api;

import com.brinedor.weather.api.model.WeatherSetModel;

import rx.functions.Action1;

final class WeatherSetRefreshAction implements Action1 {
    private final WeatherDataManager manager;

    private WeatherSetRefreshAction(WeatherDataManager manager) {
        this.manager = manager;
    }

    public static Action1 create(WeatherDataManager manager) {
        return new WeatherSetRefreshAction(manager);
    }

    private static Action1 createInternal(WeatherDataManager manager) {
        return new WeatherSetRefreshAction(manager);
    }

    @Override
    public void call(Object obj) {
        // An item that is not a WeatherSetModel throws ClassCastException before refreshSet runs.
        WeatherDataManager.refreshSet(this.manager, (WeatherSetModel) obj);
    }
}
