/*
 * Rx callback bound to one WeatherPresenter: it casts each item to WeatherDailyModel and hands it
 * to showDaily. Other item types throw ClassCastException.
 */
package com.brinedor.weather.presenter;

import com.brinedor.weather.api.model.WeatherDailyModel;

final class DailyAction implements rx.functions.Action1 {

    private final WeatherPresenter presenter;

    private DailyAction(WeatherPresenter presenter) {
        this.presenter = presenter;
    }

    public static rx.functions.Action1 create(WeatherPresenter presenter) {
        return new DailyAction(presenter);
    }

    @Override
    public void call(Object o) {
        presenter.showDaily((WeatherDailyModel) o);
    }
}
