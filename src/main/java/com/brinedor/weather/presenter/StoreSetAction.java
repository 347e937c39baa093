package com.brinedor.weather.presenter;

import com.brinedor.weather.api.model.WeatherSetModel;

/**
 * Passes each received WeatherSetModel to storeWeatherSet. The cast fails for any other type.
 */
final class StoreSetAction implements rx.c.c {

    private final WeatherPresenter presenter;

    private StoreSetAction(WeatherPresenter presenter) {
        this.presenter = presenter;
    }

    public static rx.c.c create(WeatherPresenter presenter) {
        return new StoreSetAction(presenter);
    }

    @Override
    public void call(Object o) {
        presenter.storeWeatherSet((WeatherSetModel) o);
    }
}
