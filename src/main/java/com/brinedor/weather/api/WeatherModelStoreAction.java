/*
 * An Action1 that binds one WeatherDataManager at create time and hands it, together with each
 * emitted WeatherModel, to WeatherDataManager.storeModel.
 */
package com.brinedor.weather.api;

import com.brinedor.weather.api.model.WeatherModel;

import rx.functions.Action1;

final class WeatherModelStoreAction implements Action1 {
    private final WeatherDataManager manager;

    private WeatherModelStoreAction(WeatherDataManager manager) {
        this.manager = manager;
    }

    public static Action1 create(WeatherDataManager manager) {
        return new WeatherModelStoreAction(manager);
    }

    private static Action1 createInternal(WeatherDataManager manager) {
        return new WeatherModelStoreAction(manager);
    }

    @Override
    public void call(Object obj) {
        // An item that is not a WeatherModel throws ClassCastException before storeModel runs.
        WeatherDataManager.storeModel(this.manager, (WeatherModel) obj);
    }
}
