/*
 * Passes each Message2 that reaches this RxJava action straight to the AlarmClockView's onEvent,
 * so a subscription can hand the view its events.
 */
package com.brinedor.weather.alarmclock;

import com.brinedor.weather.base.message.Message2;

import rx.functions.Action1;

final class AlarmDataConsumer implements Action1<Message2> {

    private final AlarmClockView view;

    public static Action1<Message2> create(AlarmClockView view) {
        return new AlarmDataConsumer(view);
    }

    private AlarmDataConsumer(AlarmClockView view) {
        this.view = view;
    }

    @Override
    public void call(Message2 msg) {
        view.onEvent(msg);
    }
}
