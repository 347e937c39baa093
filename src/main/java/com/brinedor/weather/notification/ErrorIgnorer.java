/*
 * Single shared RxJava error handler that casts the error to Throwable and passes it to
 * NotificationService.ignoreError, which does nothing with it.
 */
package com.brinedor.weather.notification;

import rx.functions.Action1;

final class ErrorIgnorer implements Action1 {
    private static final ErrorIgnorer INSTANCE = new ErrorIgnorer();

    private ErrorIgnorer() {
    }

    public static Action1 getInstance() {
        return INSTANCE;
    }

    @Override
    public void call(Object o) {
        NotificationService.ignoreError((Throwable) o);
    }
}
