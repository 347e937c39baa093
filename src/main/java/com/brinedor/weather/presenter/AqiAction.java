package com.brinedor.weather.presenter;

import com.brinedor.weather.api.model.AqiModel;

/**
 * Passes each received object, cast to AqiModel, to showAqi. An object of any other type throws
 * ClassCastException.
 */
final class AqiAction implements rx.c.c {

    private final WeatherPresenter presenter;

    private AqiAction(WeatherPresenter presenter) {
        this.presenter = presenter;
    }

    public static rx.c.c create(WeatherPresenter presenter) {
        return new AqiAction(presenter);
    }

    @Override
    public void call(Object o) {
        presenter.showAqi((AqiModel) o);
    }
}
