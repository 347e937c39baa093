package com.brinedor.weather.api;

import rx.functions.Func1;

/**
 * A single stateless instance turns each Throwable into a value through aqiFallback.
 */
final class ErrorHandler implements Func1 {
    private static final ErrorHandler INSTANCE = new ErrorHandler();

    private ErrorHandler() {
    }

    public static Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object obj) {
        return WeatherRepository.aqiFallback((Throwable) obj);
    }
}
