/*
 * Stateless shared error callback: it casts the received item to Throwable and forwards it to the
 * static WeatherPresenter.handleAqiError.
 */
package com.brinedor.weather.presenter;

final class HandleAqiError implements rx.functions.Action1 {

    private static final HandleAqiError INSTANCE = new HandleAqiError();

    private HandleAqiError(){}

    public static rx.functions.Action1 getInstance() {
        return INSTANCE;
    }

    @Override
    public void call(Object o) {
        WeatherPresenter.handleAqiError((Throwable) o);
    }
}
