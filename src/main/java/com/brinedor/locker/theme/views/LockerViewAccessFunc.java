/*
 * RxJava mapping function that feeds each incoming value, cast to Long, into the wrapped view's
 * dismissLockerAsync and emits whatever that call returns.
 */
package com.brinedor.locker.theme.views;

import rx.functions.Func1;

/**
 * Passes each emitted Long value on to the given locker view.
 */
final class LockerViewAccessFunc implements Func1 {
    private final TLockerView lockerView;

    private LockerViewAccessFunc(TLockerView lockerView) {
        this.lockerView = lockerView;
    }

    public static Func1 of(TLockerView lockerView) {
        return wrap(lockerView);
    }
    private static Func1 wrap(TLockerView lockerView) {
        return new LockerViewAccessFunc(lockerView);
    }
    @Override
    public Object call(Object o) {
        // Any value that is not a Long fails this cast with ClassCastException.
        return lockerView.dismissLockerAsync((Long)o);
    }
}
