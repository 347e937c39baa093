/*
 * Stateless shared error callback: it casts the received item to Throwable and forwards it to the
 * static WeatherPresenter.logError.
 */
package com.brinedor.weather.presenter;

final class HandleSetError implements rx.functions.Action1 {

    private static final HandleSetError INSTANCE = new HandleSetError();

    private HandleSetError(){}

    public static rx.functions.Action1 getInstance() {
        return INSTANCE;
    }

    @Override
    public void call(Object o) {
        WeatherPresenter.logError((Throwable) o);
    }
}
