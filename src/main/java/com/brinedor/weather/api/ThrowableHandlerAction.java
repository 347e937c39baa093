/*
 * A stateless Action1 shared as one instance, which casts each item to Throwable and passes it to
 * WeatherDataManager.handleThrowable.
 */
package com.brinedor.weather.api;

import rx.functions.Action1;

final class ThrowableHandlerAction implements Action1 {
    private static final ThrowableHandlerAction INSTANCE = new ThrowableHandlerAction();

    private ThrowableHandlerAction() {
    }

    public static Action1 getInstance() {
        return INSTANCE;
    }

    @Override
    public void call(Object obj) {
        WeatherDataManager.handleThrowable((Throwable) obj);
    }
}
