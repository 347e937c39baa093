package com.brinedor.weather.api;

import rx.functions.Func1;

/**
 * A single stateless instance turns each Throwable into a value through uvIndexFallback.
 */
final class UvIndexFallbackMapper implements Func1 {
    private static final UvIndexFallbackMapper INSTANCE = new UvIndexFallbackMapper();

    private UvIndexFallbackMapper() {
    }

    public static Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object obj) {
        return WeatherRepository.uvIndexFallback((Throwable) obj);
    }
}
