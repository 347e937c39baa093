/*
 * Rx callback bound to one WeatherPresenter: it casts each emitted item to WeatherHoursModel and
 * passes it to showHours. Other item types throw ClassCastException.
 */
package com.brinedor.weather.presenter;

import com.brinedor.weather.api.model.WeatherHoursModel;

final class HoursAction implements rx.functions.Action1 {

    private final WeatherPresenter presenter;

    private HoursAction(WeatherPresenter presenter) {
        this.presenter = presenter;
    }

    public static rx.functions.Action1 create(WeatherPresenter presenter) {
        return new HoursAction(presenter);
    }

    @Override
    public void call(Object o) {
        presenter.showHours((WeatherHoursModel) o);
    }
}
