/*
 * A stateless Action1 shared as one instance, which casts each item to Throwable and passes it to
 * WeatherDataManager.dropThrowable.
 */
package com.brinedor.weather.api;

import rx.functions.Action1;

final class ThrowableDropAction implements Action1 {
    private static final ThrowableDropAction INSTANCE = new ThrowableDropAction();

    private ThrowableDropAction() {
    }

    public static Action1 getInstance() {
        return INSTANCE;
    }

    @Override
    public void call(Object obj) {
        WeatherDataManager.dropThrowable((Throwable) obj);
    }
}
