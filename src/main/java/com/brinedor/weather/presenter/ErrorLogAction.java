/*
 * Shared stateless error callback: it casts each Rx error to Throwable and passes it to
 * PagerListPresenter.logWeatherError, and getInstance always returns the one static instance.
 */
package com.brinedor.weather.presenter;

import rx.functions.Action1;

final class ErrorLogAction implements Action1 {
    private static final ErrorLogAction instance = new ErrorLogAction();

    private ErrorLogAction() {
    }

    @Override
    public void call(Object obj) {
        PagerListPresenter.logWeatherError((Throwable) obj);
    }

    public static Action1 getInstance() {
        return instance;
    }
}
