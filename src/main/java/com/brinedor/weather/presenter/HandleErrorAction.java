/*
 * Stateless shared error callback: it casts the received item to Throwable and forwards it to the
 * static WeatherPresenter.handleError.
 */
package com.brinedor.weather.presenter;

final class HandleErrorAction implements rx.functions.Action1 {

    private static final HandleErrorAction INSTANCE = new HandleErrorAction();

    private HandleErrorAction(){}

    public static rx.functions.Action1 getInstance() {
        return INSTANCE;
    }

    @Override
    public void call(Object o) {
        WeatherPresenter.handleError((Throwable) o);
    }
}
