/*
 * A stateless Action1 shared as one instance, which casts each item to Throwable and passes it to
 * WeatherDataManager.retryThrowable.
 */
package com.brinedor.weather.api;

import rx.functions.Action1;

final class ThrowableRetryAction implements Action1 {
    private static final ThrowableRetryAction INSTANCE = new ThrowableRetryAction();

    private ThrowableRetryAction() {
    }

    public static Action1 getInstance() {
        return INSTANCE;
    }

    @Override
    public void call(Object obj) {
        WeatherDataManager.retryThrowable((Throwable) obj);
    }
}
