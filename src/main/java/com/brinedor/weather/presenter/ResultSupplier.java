/*
 * Factory with no arguments, bound to one WeatherPresenter: every call invokes createCachedSource
 * again and returns its result.
 */
package com.brinedor.weather.presenter;

final class ResultSupplier implements rx.functions.Func0 {

    private final WeatherPresenter presenter;

    private ResultSupplier(WeatherPresenter presenter) {
        this.presenter = presenter;
    }

    public static rx.functions.Func0 create(WeatherPresenter presenter) {
        return new ResultSupplier(presenter);
    }

    @Override
    public Object call() {
        return presenter.createCachedSource();
    }
}
