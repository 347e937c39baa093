/*
 * Callback bound to one WeatherPresenter: it casts each item to WeatherSetModel and passes it to
 * that presenter's storeWeatherSet. Other item types throw ClassCastException.
 */
package com.brinedor.weather.presenter;

import com.brinedor.weather.api.model.WeatherSetModel;

final class StoreSetAction implements rx.functions.Action1 {

    private final WeatherPresenter presenter;

    private StoreSetAction(WeatherPresenter presenter) {
        this.presenter = presenter;
    }

    public static rx.functions.Action1 create(WeatherPresenter presenter) {
        return new StoreSetAction(presenter);
    }

    @Override
    public void call(Object o) {
        presenter.storeWeatherSet((WeatherSetModel) o);
    }
}
