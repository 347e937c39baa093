package com.brinedor.weather.api;

import rx.functions.Func1;

/**
 * A single stateless instance turns each Throwable into a value through uvIndexFallback.
 */
final /* synthetic */ class ErrorMapper implements Func1 {
    private static final ErrorMapper INSTANCE = new ErrorMapper();

    private ErrorMapper() {
    }

    public static Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object obj) {
        return WeatherRepository.uvIndexFallback((Throwable) obj);
    }
}
