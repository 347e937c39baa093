/*
 * Shared, stateless RxJava error action that sends every Throwable to the static
 * AlarmClockView.ignoreEventError; getInstance always returns the same instance.
 */
package com.brinedor.weather.alarmclock;

import rx.functions.Action1;

final class ErrorReporter implements Action1<Throwable> {

    private static final ErrorReporter INSTANCE = new ErrorReporter();

    public static Action1<Throwable> getInstance() {
        return INSTANCE;
    }

    private ErrorReporter() { }

    @Override
    public void call(Throwable throwable) {
        AlarmClockView.ignoreEventError(throwable);
    }
}
