/*
 * Callback bound to one WeatherPresenter: it casts each item to WeatherSetModel and passes it to
 * onWeatherLoaded. Other item types throw ClassCastException.
 */
package com.brinedor.weather.presenter;

import com.brinedor.weather.api.model.WeatherSetModel;

final class UpdateSetAction implements rx.functions.Action1 {

    private final WeatherPresenter presenter;

    private UpdateSetAction(WeatherPresenter presenter) {
        this.presenter = presenter;
    }

    public static rx.functions.Action1 create(WeatherPresenter presenter) {
        return new UpdateSetAction(presenter);
    }

    @Override
    public void call(Object o) {
        presenter.onWeatherLoaded((WeatherSetModel) o);
    }
}
