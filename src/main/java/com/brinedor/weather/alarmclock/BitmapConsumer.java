/*
 * Passes each Bitmap that reaches this RxJava action to AlarmClockView.setBlurredBackground, so a
 * subscription can deliver its final bitmap to the view.
 */
package com.brinedor.weather.alarmclock;

import android.graphics.Bitmap;

import rx.functions.Action1;

final class BitmapConsumer implements Action1<Bitmap> {

    private final AlarmClockView view;

    public static Action1<Bitmap> create(AlarmClockView view) {
        return new BitmapConsumer(view);
    }

    private BitmapConsumer(AlarmClockView view) {
        this.view = view;
    }

    @Override
    public void call(Bitmap bitmap) {
        view.setBlurredBackground(bitmap);
    }
}
