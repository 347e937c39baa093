/*
 * Error callback bound to one WeatherPresenter: it casts the received item to Throwable and passes
 * it to that presenter's handleWeatherError.
 */
package com.brinedor.weather.presenter;

final class HandleWeatherError implements rx.functions.Action1 {

    private final WeatherPresenter presenter;

    private HandleWeatherError(WeatherPresenter presenter) {
        this.presenter = presenter;
    }

    public static rx.functions.Action1 create(WeatherPresenter presenter) {
        return new HandleWeatherError(presenter);
    }

    @Override
    public void call(Object o) {
        presenter.handleWeatherError((Throwable) o);
    }
}
