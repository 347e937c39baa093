/*
 * An Action1 that binds one WeatherDataManager at create time and hands it, together with each
 * emitted WeatherModel, to WeatherDataManager.saveModel.
 */
package com.brinedor.weather.api;

import com.brinedor.weather.api.model.WeatherModel;

import rx.functions.Action1;

final class WeatherModelSaveAction implements Action1 {
    private final WeatherDataManager manager;

    private WeatherModelSaveAction(WeatherDataManager manager) {
        this.manager = manager;
    }

    public static Action1 create(WeatherDataManager manager) {
        return new WeatherModelSaveAction(manager);
    }

    private static Action1 createInternal(WeatherDataManager manager) {
        return new WeatherModelSaveAction(manager);
    }

    @Override
    public void call(Object obj) {
        // An item that is not a WeatherModel throws ClassCastException before saveModel runs.
        WeatherDataManager.saveModel(this.manager, (WeatherModel) obj);
    }
}
