package com.brinedor.weather.presenter;

import com.brinedor.weather.api.model.WeatherDailyModel;

/**
 * Passes each received object, cast to WeatherDailyModel, to showDaily. An object of any other
 * type throws ClassCastException.
 */
final class DailyAction implements rx.c.c {

    private final WeatherPresenter presenter;

    private DailyAction(WeatherPresenter presenter) {
        this.presenter = presenter;
    }

    public static rx.c.c create(WeatherPresenter presenter) {
        return new DailyAction(presenter);
    }

    @Override
    public void call(Object o) {
        presenter.showDaily((WeatherDailyModel) o);
    }
}
