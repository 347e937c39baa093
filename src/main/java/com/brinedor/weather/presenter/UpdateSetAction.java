package com.brinedor.weather.presenter;

import com.brinedor.weather.api.model.WeatherSetModel;

/**
 * Passes each received WeatherSetModel to onWeatherLoaded. The cast fails for any other type.
 */
final class UpdateSetAction implements rx.c.c {

    private final WeatherPresenter presenter;

    private UpdateSetAction(WeatherPresenter presenter) {
        this.presenter = presenter;
    }

    public static rx.c.c create(WeatherPresenter presenter) {
        return new UpdateSetAction(presenter);
    }

    @Override
    public void call(Object o) {
        presenter.onWeatherLoaded((WeatherSetModel) o);
    }
}
