package com.brinedor.weather.api;

import rx.functions.Func1;

/**
 * Maps an error to a value through mapThrowable; the input must be a Throwable.
 */
final class ThrowableMapper2 implements Func1 {
    private static final ThrowableMapper2 INSTANCE = new ThrowableMapper2();

    private ThrowableMapper2() {
    }

    public static Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object obj) {
        return WeatherDataManager.mapThrowable((Throwable) obj);
    }
}
