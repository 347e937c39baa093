/*
 * Rx subscriber action that stores a widget, its RemoteViews, context, component name and widget
 * ID. For each emitted item, cast to Bitmap, it calls WeatherWidget.applyBlurredBackground with
 * that stored state. An item of any other type throws ClassCastException.
 */
package com.brinedor.weather.appwidget;

import android.content.ComponentName;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.RemoteViews;

import rx.functions.Action1;

final class WeatherWidgetUpdateAction implements Action1 {
  private final WeatherWidget widget;
  private final RemoteViews views;
  private final Context context;
  private final ComponentName name;
  private final int appWidgetId;

  private WeatherWidgetUpdateAction(WeatherWidget widget, RemoteViews views, Context context,
      ComponentName name, int appWidgetId) {
    this.widget = widget;
    this.views = views;
    this.context = context;
    this.name = name;
    this.appWidgetId = appWidgetId;
  }

  public static Action1 create(WeatherWidget widget, RemoteViews views, Context context,
      ComponentName name, int appWidgetId) {
    return new WeatherWidgetUpdateAction(widget, views, context, name, appWidgetId);
  }

  @Override
  public void call(Object o) {
    widget.applyBlurredBackground(views, name, appWidgetId, context, (Bitmap) o);
  }
}
