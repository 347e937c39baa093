package com.brinedor.weather.presenter;

import com.brinedor.weather.api.model.HoroscopeModel;

/**
 * Passes each received object, cast to HoroscopeModel, to the presenter. An object of any other
 * type throws ClassCastException.
 */
final class HoroscopeAction implements rx.c.c {

    private final WeatherPresenter presenter;

    private HoroscopeAction(WeatherPresenter presenter) {
        this.presenter = presenter;
    }

    public static rx.c.c create(WeatherPresenter presenter) {
        return new HoroscopeAction(presenter);
    }

    @Override
    public void call(Object o) {
        presenter.showHoroscope((HoroscopeModel) o);
    }
}
