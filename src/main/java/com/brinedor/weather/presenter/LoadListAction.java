/*
 * Rx callback bound to one WeatherPresenter: it casts each item to a raw List and passes it to
 * showConstellations. The element type is not checked here.
 */
package com.brinedor.weather.presenter;

import java.util.List;

final class LoadListAction implements rx.functions.Action1 {

    private final WeatherPresenter presenter;

    private LoadListAction(WeatherPresenter presenter) {
        this.presenter = presenter;
    }

    public static rx.functions.Action1 create(WeatherPresenter presenter) {
        return new LoadListAction(presenter);
    }

    @Override
    public void call(Object o) {
        presenter.showConstellations((List) o);
    }
}
