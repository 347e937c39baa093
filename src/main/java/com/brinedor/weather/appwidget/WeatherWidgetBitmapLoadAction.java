package com.brinedor.weather.appwidget;

import android.content.Context;
import android.graphics.Bitmap;

import rx.Observable;
import rx.Subscriber;

/**
 * Subscribe hook that passes the captured context and bitmap to WeatherWidget.cropBitmapBottom,
 * together with the argument of call cast to Subscriber.
 */
final class WeatherWidgetBitmapLoadAction implements Observable.OnSubscribe {
  private final Context context;
  private final Bitmap bitmap;

  private WeatherWidgetBitmapLoadAction(Context context, Bitmap bitmap) {
    this.context = context;
    this.bitmap = bitmap;
  }

  public static Observable.OnSubscribe create(Context context, Bitmap bitmap) {
    return new WeatherWidgetBitmapLoadAction(context, bitmap);
  }

  @Override
  public void call(Object o) {
    WeatherWidget.cropBitmapBottom(context, bitmap, (Subscriber) o);
  }
}
