/*
 * A stateless Func1 shared as one instance, which casts each item to Throwable and returns
 * WeatherDataManager.mapStatus's result.
 */
package com.brinedor.weather.api;

import rx.functions.Func1;

final class ThrowableStatusMapper implements Func1 {
    private static final ThrowableStatusMapper INSTANCE = new ThrowableStatusMapper();

    private ThrowableStatusMapper() {
    }

    public static Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object obj) {
        return WeatherDataManager.mapStatus((Throwable) obj);
    }
}
