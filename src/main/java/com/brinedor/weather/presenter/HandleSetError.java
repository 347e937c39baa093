package com.brinedor.weather.presenter;

/**
 * Holds no state and calls the static logError, so one shared instance is reused.
 */
final class HandleSetError implements rx.c.c {

    private static final HandleSetError INSTANCE = new HandleSetError();

    private HandleSetError(){}

    public static rx.c.c getInstance() {
        return INSTANCE;
    }

    @Override
    public void call(Object o) {
        WeatherPresenter.logError((Throwable) o);
    }
}
