/*
 * Rx callback bound to one WeatherPresenter: it casts each emitted item to HoroscopeModel and
 * passes it to showHoroscope. Other item types throw ClassCastException.
 */
package com.brinedor.weather.presenter;

import com.brinedor.weather.api.model.HoroscopeModel;

final class HoroscopeAction implements rx.functions.Action1 {

    private final WeatherPresenter presenter;

    private HoroscopeAction(WeatherPresenter presenter) {
        this.presenter = presenter;
    }

    public static rx.functions.Action1 create(WeatherPresenter presenter) {
        return new HoroscopeAction(presenter);
    }

    @Override
    public void call(Object o) {
        presenter.showHoroscope((HoroscopeModel) o);
    }
}
