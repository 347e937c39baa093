/*
 * A single shared RxJava error callback, reused through getInstance, that hands every Throwable it
 * receives to WeatherDataManager.handleError.
 */
package com.brinedor.weather.api;

import rx.functions.Action1;

final class ErrorLogger implements Action1<Throwable> {
    private static final ErrorLogger INSTANCE = new ErrorLogger();

    private ErrorLogger() {
    }

    public static Action1<Throwable> getInstance() {
        return INSTANCE;
    }

    @Override public void call(Throwable throwable) {
        WeatherDataManager.handleError(throwable);
    }
}
