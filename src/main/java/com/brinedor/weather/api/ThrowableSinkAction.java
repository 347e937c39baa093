/*
 * A stateless Action1 shared as one instance, which casts each item to Throwable and passes it to
 * WeatherDataManager.sinkThrowable.
 */
package com.brinedor.weather.api;

import rx.functions.Action1;

final class ThrowableSinkAction implements Action1 {
    private static final ThrowableSinkAction INSTANCE = new ThrowableSinkAction();

    private ThrowableSinkAction() {
    }

    public static Action1 getInstance() {
        return INSTANCE;
    }

    @Override
    public void call(Object obj) {
        WeatherDataManager.sinkThrowable((Throwable) obj);
    }
}
