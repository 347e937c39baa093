/*
 * A stateless Func1 held as one shared instance, which casts each incoming item to Throwable and
 * returns WeatherDataManager.mapThrowable's result for it.
 */
package com.brinedor.weather.api;

import rx.functions.Func1;

final class EmptyOnErrorMapper implements Func1 {
    private static final EmptyOnErrorMapper INSTANCE = new EmptyOnErrorMapper();

    private EmptyOnErrorMapper() {
    }

    public static Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object obj) {
        return WeatherDataManager.mapThrowable((Throwable) obj);
    }
}
