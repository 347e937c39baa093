package com.brinedor.weather.presenter;

/**
 * Holds no state and calls the static handleError, so a single instance serves all callers.
 */
final class HandleErrorAction implements rx.c.c {

    private static final HandleErrorAction INSTANCE = new HandleErrorAction();

    private HandleErrorAction(){}

    public static rx.c.c getInstance() {
        return INSTANCE;
    }

    @Override
    public void call(Object o) {
        WeatherPresenter.handleError((Throwable) o);
    }
}
