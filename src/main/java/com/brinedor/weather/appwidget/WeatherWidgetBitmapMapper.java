/*
 * Rx map step that treats each emitted item as a Bitmap and returns the result of
 * WeatherWidget.blurBitmap for the stored context.
 */
package com.brinedor.weather.appwidget;

import android.content.Context;
import android.graphics.Bitmap;

import rx.functions.Func1;

final class WeatherWidgetBitmapMapper implements Func1 {
  private final Context context;

  private WeatherWidgetBitmapMapper(Context context) {
    this.context = context;
  }

  public static Func1 create(Context context) {
    return new WeatherWidgetBitmapMapper(context);
  }

  @Override
  public Object call(Object o) {
    // An item that is not a Bitmap throws ClassCastException here.
    return WeatherWidget.blurBitmap(context, (Bitmap) o);
  }
}
