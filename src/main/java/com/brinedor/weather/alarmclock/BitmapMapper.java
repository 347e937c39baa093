/*
 * Maps each Bitmap in an RxJava stream through AlarmClockView.blurBitmap and emits whatever the
 * view returns as the next value downstream.
 */
package com.brinedor.weather.alarmclock;

import android.graphics.Bitmap;

import rx.functions.Func1;

final class BitmapMapper implements Func1<Bitmap, Bitmap> {

    private final AlarmClockView view;

    public static Func1<Bitmap, Bitmap> create(AlarmClockView view) {
        return new BitmapMapper(view);
    }

    private BitmapMapper(AlarmClockView view) {
        this.view = view;
    }

    @Override
    public Bitmap call(Bitmap bitmap) {
        return view.blurBitmap(bitmap);
    }
}
