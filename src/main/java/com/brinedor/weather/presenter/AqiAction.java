/*
 * Rx callback bound to one WeatherPresenter: it casts each emitted item to AqiModel and passes it
 * to showAqi. An item of another type throws ClassCastException.
 */
package com.brinedor.weather.presenter;

import com.brinedor.weather.api.model.AqiModel;

final class AqiAction implements rx.functions.Action1 {

    private final WeatherPresenter presenter;

    private AqiAction(WeatherPresenter presenter) {
        this.presenter = presenter;
    }

    public static rx.functions.Action1 create(WeatherPresenter presenter) {
        return new AqiAction(presenter);
    }

    @Override
    public void call(Object o) {
        presenter.showAqi((AqiModel) o);
    }
}
