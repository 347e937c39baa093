/*
 * Error callback bound to one WeatherPresenter: it casts the received item to Throwable and passes
 * it to that presenter's handleRefreshError.
 */
package com.brinedor.weather.presenter;

final class HandleRefreshError implements rx.functions.Action1 {

    private final WeatherPresenter presenter;

    private HandleRefreshError(WeatherPresenter presenter) {
        this.presenter = presenter;
    }

    public static rx.functions.Action1 create(WeatherPresenter presenter) {
        return new HandleRefreshError(presenter);
    }

    @Override
    public void call(Object o) {
        presenter.handleRefreshError((Throwable) o);
    }
}
