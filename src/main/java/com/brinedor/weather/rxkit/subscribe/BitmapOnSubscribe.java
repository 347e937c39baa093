/*
 * Rx source that hands the same Bitmap, which may be null, to each subscriber once and completes;
 * a subscriber that has already unsubscribed receives nothing.
 */
package com.brinedor.weather.rxkit.subscribe;

import android.graphics.Bitmap;

import rx.Observable;
import rx.Subscriber;

/**
 * Emits the given bitmap once and completes.
 */
public class BitmapOnSubscribe implements Observable.OnSubscribe<Bitmap> {

    private final Bitmap bitmap;

    public BitmapOnSubscribe(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    @Override
    public void call(Subscriber<? super Bitmap> subscriber) {
        if (subscriber.isUnsubscribed()) {
            return;
        }
        subscriber.onNext(bitmap);
        subscriber.onCompleted();
    }
}
