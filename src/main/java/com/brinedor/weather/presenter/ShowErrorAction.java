/*
 * Stateless shared error callback: it casts the received item to Throwable and forwards it to the
 * static WeatherPresenter.showError.
 */
package com.brinedor.weather.presenter;

final class ShowErrorAction implements rx.functions.Action1 {

    private static final ShowErrorAction INSTANCE = new ShowErrorAction();

    private ShowErrorAction() {
    }

    public static rx.functions.Action1 getInstance() {
        return INSTANCE;
    }

    @Override
    public void call(Object o) {
        WeatherPresenter.showError((Throwable) o);
    }
}
