/*
 * A stateless Action1 shared as one instance, which casts each item to Throwable and passes it to
 * WeatherDataManager.logThrowable.
 */
package com.brinedor.weather.api;

import rx.functions.Action1;

final class ThrowableLogAction implements Action1 {
    private static final ThrowableLogAction INSTANCE = new ThrowableLogAction();

    private ThrowableLogAction() {
    }

    public static Action1 getInstance() {
        return INSTANCE;
    }

    @Override
    public void call(Object obj) {
        WeatherDataManager.logThrowable((Throwable) obj);
    }
}
