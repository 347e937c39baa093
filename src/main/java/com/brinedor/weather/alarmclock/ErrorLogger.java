/*
 * Shared, stateless RxJava error action that sends every Throwable to the static
 * AlarmClockView.ignoreBlurError; getInstance always returns the same instance.
 */
package com.brinedor.weather.alarmclock;

import rx.functions.Action1;

final class ErrorLogger implements Action1<Throwable> {

    private static final ErrorLogger INSTANCE = new ErrorLogger();

    public static Action1<Throwable> getInstance() {
        return INSTANCE;
    }

    private ErrorLogger() { }

    @Override
    public void call(Throwable throwable) {
        AlarmClockView.ignoreBlurError(throwable);
    }
}
