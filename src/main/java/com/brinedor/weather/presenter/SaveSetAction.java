/*
 * Stateless shared callback: it casts each item to WeatherSetModel and passes it to the static
 * WeatherPresenter.saveWeatherSet.
 */
package com.brinedor.weather.presenter;

import com.brinedor.weather.api.model.WeatherSetModel;

final class SaveSetAction implements rx.functions.Action1 {

    private static final SaveSetAction INSTANCE = new SaveSetAction();
    private SaveSetAction() {
    }

    public static rx.functions.Action1 getInstance() {
        return INSTANCE;
    }

    @Override
    public void call(Object o) {
        WeatherPresenter.saveWeatherSet((WeatherSetModel) o);
    }
}
