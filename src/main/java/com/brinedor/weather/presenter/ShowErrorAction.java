package com.brinedor.weather.presenter;

/**
 * Holds no state and calls a static method, so one shared instance is reused.
 */
final class ShowErrorAction implements rx.c.c {

    private static final ShowErrorAction INSTANCE = new ShowErrorAction();

    private ShowErrorAction() {
    }

    public static rx.c.c getInstance() {
        return INSTANCE;
    }

    @Override
    public void call(Object o) {
        WeatherPresenter.showError((Throwable) o);
    }
}
