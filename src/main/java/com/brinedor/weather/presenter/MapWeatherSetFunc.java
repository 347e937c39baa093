/*
 * Map function bound to one WeatherPresenter: it casts each item to WeatherSetModel and returns
 * that presenter's hasWeatherModel result. Other item types throw ClassCastException.
 */
package com.brinedor.weather.presenter;

import com.brinedor.weather.api.model.WeatherSetModel;

final class MapWeatherSetFunc implements rx.functions.Func1 {

    private final WeatherPresenter presenter;

    private MapWeatherSetFunc(WeatherPresenter presenter) {
        this.presenter = presenter;
    }

    public static rx.functions.Func1 create(WeatherPresenter presenter) {
        return new MapWeatherSetFunc(presenter);
    }

    @Override
    public Object call(Object o) {
        return presenter.hasWeatherModel((WeatherSetModel) o);
    }
}
