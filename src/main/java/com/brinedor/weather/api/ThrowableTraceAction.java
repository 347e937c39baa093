/*
 * A stateless Action1 shared as one instance, which casts each item to Throwable and passes it to
 * WeatherDataManager.traceThrowable.
 */
package com.brinedor.weather.api;

import rx.functions.Action1;

final class ThrowableTraceAction implements Action1 {
    private static final ThrowableTraceAction INSTANCE = new ThrowableTraceAction();

    private ThrowableTraceAction() {
    }

    public static Action1 getInstance() {
        return INSTANCE;
    }

    @Override
    public void call(Object obj) {
        WeatherDataManager.traceThrowable((Throwable) obj);
    }
}
