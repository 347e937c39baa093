/*
 * Single shared RxJava error-resume function that replaces any Throwable with an empty Observable,
 * so the stream completes with no items instead of failing.
 */
package com.brinedor.weather.notification;

import rx.functions.Func1;

final class ErrorToEmptyObservable implements Func1 {
    private static final ErrorToEmptyObservable INSTANCE = new ErrorToEmptyObservable();

    private ErrorToEmptyObservable() {
    }

    public static Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object o) {
        return NotificationService.emptyOnError((Throwable) o);
    }
}
