/*
 * A home-screen widget provider that logs each lifecycle callback. On update it gives every listed
 * widget id a fresh RemoteViews built from the app_widget layout, with no data bound to it.
 */
package com.brinedor.locker.views;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.RemoteViews;

import com.brinedor.locker.R;

public class LockerAppWidgetProvider extends AppWidgetProvider {

	public static final String TAG = "LockerAppWidgetProvider";
	
	/**
	 * Static field that each widget update overwrites, so it holds only the most recent
	 * RemoteViews.
	 */
	private static RemoteViews mRemoteViews;
	
	@Override	
	public void onDeleted(Context context, int[] appWidgetIds) {
		super.onDeleted(context, appWidgetIds);
		Log.i(TAG, "onDeleted");
	}
	
	@Override
	public void onDisabled(Context context) {
		super.onDisabled(context);
		Log.i(TAG, "onDisabled");
	}
	
	@Override
	public void onEnabled(Context context) {
		super.onEnabled(context);
		Log.i(TAG, "onEnabled");
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// super.onReceive dispatches the broadcast by action to onUpdate, onDeleted, onEnabled or
		// onDisabled. Without this call those callbacks would not run.
		super.onReceive(context, intent);
		Log.i(TAG, "onReceive : action = " + intent.getAction());
	}
	
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		super.onUpdate(context, appWidgetManager, appWidgetIds);
		Log.i(TAG, "onUpdate");
		int counter = appWidgetIds.length;
		Log.i(TAG, "counter = " + counter);
		for (int i=0; i<counter; i++) {
			int widgetId = appWidgetIds[i];
			onWidgetUpdate(context, appWidgetManager, widgetId);
		}
	}
	
	private void onWidgetUpdate(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
		// A failure for one id is printed, and the loop in onUpdate goes on with the next id.
		try {
			Log.i(TAG, "appWidgetId = " + appWidgetId);
			mRemoteViews = new RemoteViews(context.getPackageName(), R.layout.app_widget);
			appWidgetManager.updateAppWidget(appWidgetId, mRemoteViews);
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
}
