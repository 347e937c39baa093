/*
 * A stateless Action1 shared as one instance, which casts each item to Throwable and passes it to
 * WeatherDataManager.reportThrowable.
 */
package com.brinedor.weather.api;

import rx.functions.Action1;

final class ThrowableReportAction implements Action1 {
    private static final ThrowableReportAction INSTANCE = new ThrowableReportAction();

    private ThrowableReportAction() {
    }

    public static Action1 getInstance() {
        return INSTANCE;
    }

    @Override
    public void call(Object obj) {
        WeatherDataManager.reportThrowable((Throwable) obj);
    }
}
