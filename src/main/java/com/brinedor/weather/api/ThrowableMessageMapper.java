/*
 * A stateless Func1 shared as one instance, which casts each item to Throwable and returns
 * WeatherDataManager.mapThrowableMessage's result for it.
 */
package com.brinedor.weather.api;

import rx.functions.Func1;

final class ThrowableMessageMapper implements Func1 {
    private static final ThrowableMessageMapper INSTANCE = new ThrowableMessageMapper();

    private ThrowableMessageMapper() {
    }

    public static Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object obj) {
        return WeatherDataManager.mapThrowableMessage((Throwable) obj);
    }
}
