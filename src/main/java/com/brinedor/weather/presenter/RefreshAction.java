/*
 * Callback with no arguments, bound to one WeatherPresenter; each call runs that presenter's
 * onRequestFinished.
 */
package com.brinedor.weather.presenter;

final class RefreshAction implements rx.functions.Action0 {

    private final WeatherPresenter presenter;

    private RefreshAction(WeatherPresenter presenter) {
        this.presenter = presenter;
    }

    public static rx.functions.Action0 create(WeatherPresenter presenter) {
        return new RefreshAction(presenter);
    }

    @Override
    public void call() {
        presenter.onRequestFinished();
    }
}
