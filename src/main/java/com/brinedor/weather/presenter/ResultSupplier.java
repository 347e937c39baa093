package com.brinedor.weather.presenter;

/**
 * Each call returns a new result of the presenter's createCachedSource.
 */
final class ResultSupplier implements rx.c.o {

    private final WeatherPresenter presenter;

    private ResultSupplier(WeatherPresenter presenter) {
        this.presenter = presenter;
    }

    public static rx.c.o create(WeatherPresenter presenter) {
        return new ResultSupplier(presenter);
    }

    @Override
    public Object call() {
        return presenter.createCachedSource();
    }
}
