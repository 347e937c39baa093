/*
 * App widget provider for the transparent weather layout. onReceive filters broadcasts by whether
 * any transparent widget is placed. It then handles a weather-data broadcast by rebuilding and
 * pushing the whole layout. It handles a refresh click by swapping the refresh icon for a progress
 * view, which a timer swaps back after five seconds, with start and end events posted on RxBus
 * around it. Lifecycle callbacks log analytics, keep the enabled flag in WeatherSettings, and
 * schedule or cancel the periodic refresh through PeriodicRefreshReceiver. The widget service is
 * stopped only once WeatherSettings reports no widget of any kind.
 */
package com.brinedor.weather.appwidget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.RemoteViews;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.brinedor.locker.R;
import com.brinedor.locker.activity.WeatherActivity;
import com.brinedor.weather.api.model.WeatherModel;
import com.brinedor.weather.api.model.WeatherSetModel;
import com.brinedor.weather.base.message.Message2;
import com.brinedor.weather.base.message.RxBus;
import com.brinedor.weather.base.format.Analytics;
import com.brinedor.weather.base.format.FontProvider;
import com.brinedor.weather.base.format.ImageUtils;
import com.brinedor.weather.base.format.NetworkUtils;
import com.brinedor.weather.receiver.PeriodicRefreshReceiver;
import com.brinedor.weather.settings.WeatherSettings;

import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Widget provider for the transparent weather layout. Every full push builds a fresh RemoteViews from
 * widget_weather_transparent, so each such update must set every view state it relies on.
 */
public class WeatherWidgetTransparent extends AppWidgetProvider {
    private static final String TAG = "WeatherWidget";

    /**
     * Returns without calling the base provider when no transparent widget is placed (except for
     * the deleted and disabled broadcasts) or the action is null. Only the two widget actions are handled here; every other action goes to the base
     * provider.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        int[] widgetIds;
        // Any failure while reading the placed widget IDs ends handling silently.
        try {
            AppWidgetManager manager = AppWidgetManager.getInstance(context);
            widgetIds = manager.getAppWidgetIds(new ComponentName(context, WeatherWidgetTransparent.class));
            // Deleted and disabled broadcasts pass even with no widgets left, so the base provider
            // can still dispatch them to onDeleted and onDisabled for cleanup.
            if (widgetIds.length == 0
                    && !AppWidgetManager.ACTION_APPWIDGET_DELETED.equals(action)
                    && !AppWidgetManager.ACTION_APPWIDGET_DISABLED.equals(action)) {
                return;
            }
            if (action == null) {
                return;
            }
        } catch (Exception e) {
            // ignore
             return;
        }
        switch (action) {
            case WidgetActions.ACTION_UPDATE_CURRENT_WEATHER:
                try {
                    // A missing extra gives null, and updateWidget then throws on getWeatherModel;
                    // the catch below drops that, and the widget keeps its previous look.
                    WeatherSetModel weatherSetModel = intent.getParcelableExtra("INTENT_KEY_DATA");
                    // -1 makes pushViews update every transparent instance by component name
                    // rather than one ID.
                    updateWidget(context, -1, weatherSetModel);
                } catch (Exception e) {
                    // ignore
                }
                break;
            case WidgetActions.ACTION_CLICK_REFRESH_TRANSPARENT:
                RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_weather_transparent);
                ComponentName componentName = new ComponentName(context, WeatherWidgetTransparent.class);
                // A partial update changes only these two visibilities and keeps the rest of the
                // current widget state, unlike updateAppWidget, which replaces the views.
                views.setViewVisibility(R.id.img_weather_refresh_transparent, View.INVISIBLE);
                views.setViewVisibility(R.id.widget_pro_transparent, View.VISIBLE);
                // Scheduled before the progress view is pushed; it restores the icon after five
                // seconds whether or not the refresh has finished.
                resetRefreshIndicator(context);
                AppWidgetManager.getInstance(context).partiallyUpdateAppWidget(widgetIds, views);

                RxBus.getInstance().post(new Message2(Message2.EVENT_CODE_WIDGET_REFRESH_START));
                break;


            default:
                super.onReceive(context, intent);
                break;
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // Every update also makes sure the periodic refresh is scheduled.
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        PeriodicRefreshReceiver.scheduleWidgetRefresh(context);
    }


    private void resetRefreshIndicator(final Context context) {
        // A new Timer, and so a new background thread, per click; the task cancels its own timer
        // after one run so the thread can end.
        final Timer timer = new Timer();
        final TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_weather_transparent);
                ComponentName componentName = new ComponentName(context, WeatherWidgetTransparent.class);
                views.setViewVisibility(R.id.img_weather_refresh_transparent, View.VISIBLE);
                views.setViewVisibility(R.id.widget_pro_transparent, View.INVISIBLE);
                AppWidgetManager manager = AppWidgetManager.getInstance(context);
                // IDs are read again when the timer fires, so widgets added or removed during the
                // five seconds are covered.
                manager.partiallyUpdateAppWidget(manager.getAppWidgetIds(componentName), views);
                RxBus.getInstance().post(new Message2(Message2.EVENT_CODE_WIDGET_REFRESH_END));
                timer.cancel();
            }
        };
        // 5 * 1000 ms gives a 5-second delay.
        timer.schedule(timerTask, 5 * 1000);
        PeriodicRefreshReceiver.scheduleWidgetRefresh(context);
    }

    /**
     * Builds the regular WeatherWidget layout, shows only the empty message and pushes it for the
     * WeatherWidget component or for the given ID.
     */
    private void showEmptyView(Context context, int widgetId) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_weather);
        ComponentName componentName = new ComponentName(context, WeatherWidget.class);
        views.setViewVisibility(R.id.ly_empty, View.GONE);
        views.setViewVisibility(R.id.ly_content, View.GONE);
        views.setViewVisibility(R.id.tv_empty_msg, View.VISIBLE);
        pushViews(context, views, componentName, widgetId);
    }

    /**
     * Builds the WeatherWidget layout with the empty panel showing and a refresh button that
     * starts WeatherWidgetService with ACTION_REQUEST_ALL_WEATHER_DATA.
     */
    private void showErrorView(Context context, int widgetId) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_weather);
        ComponentName componentName = new ComponentName(context, WeatherWidget.class);
        views.setViewVisibility(R.id.ly_empty, View.VISIBLE);
        views.setViewVisibility(R.id.ly_content, View.GONE);
        views.setViewVisibility(R.id.tv_empty_msg, View.GONE);
        Intent refreshIntent = new Intent(context,WeatherWidgetService.class);
        refreshIntent.setAction("ACTION_REQUEST_ALL_WEATHER_DATA");
        PendingIntent refreshPendingIntent=PendingIntent.getService(context,0,refreshIntent,PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        views.setOnClickPendingIntent(R.id.btn_refresh, refreshPendingIntent);
        pushViews(context, views, componentName, widgetId);
    }

    /**
     * Synchronized on the provider instance, so two calls on the same instance cannot build and
     * push at the same time; the Glide callback runs later, outside this lock.
     */
    private synchronized void updateWidget(final Context context, final int widgetId, WeatherSetModel weatherSetModel)throws Exception {
        // The layout is built fresh on each call, so every visibility and click target it needs is
        // set again below.
        final RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_weather_transparent);
        bindClickIntents(context, views);
        final ComponentName componentName = new ComponentName(context, WeatherWidgetTransparent.class);
        WeatherModel weatherModel = weatherSetModel.getWeatherModel();
        views.setViewVisibility(R.id.ly_empty_transparent, View.INVISIBLE);
        views.setViewVisibility(R.id.tv_empty_msg_transparent, View.INVISIBLE);
        views.setViewVisibility(R.id.ly_content_transparent, View.VISIBLE);
        // With no model, only the visibilities and click intents are pushed, leaving temperature,
        // city and icon as the layout defines them.
        if (weatherModel != null) {
            // The temperature is cast to int, which truncates: 21.7 gives "21°" and -3.6 gives
            // "-3°".
            if (WeatherSettings.getTempUnit() == 1) { // Fahrenheit
                views.setImageViewBitmap(R.id.tv_temp_value_transparent,
                        ImageUtils.createTextBitmap(context,
                                String.format(Locale.ENGLISH, "%d°", (int) weatherModel.getCurrentTempFah()),
                                FontProvider.getTempTypeface(), NetworkUtils.dpToPx(context, 28), Color.WHITE));
            } else { // Celsius
                views.setImageViewBitmap(R.id.tv_temp_value_transparent,
                        ImageUtils.createTextBitmap(context,
                                String.format(Locale.ENGLISH, "%d°", (int) weatherModel.getCurrentTemp()),
                                FontProvider.getTempTypeface(), NetworkUtils.dpToPx(context, 28), Color.WHITE));
            }
            views.setTextViewText(R.id.tv_city_transparent, weatherModel.getCity());

            // Glide loads the icon asynchronously; the callback fills in the icon on the same
            // RemoteViews and pushes it again. That second push also carries the refresh state set
            // below, because both share this object.
            Glide.with(context).load(weatherModel.getWeatherNewIcon()).asBitmap().dontAnimate().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> glideAnimation) {
                    views.setImageViewBitmap(R.id.img_weather_icon_transparent, resource);
                    pushViews(context, views, componentName, widgetId);
                  }
            });
        }
        views.setViewVisibility(R.id.img_weather_refresh_transparent, View.VISIBLE);
        views.setViewVisibility(R.id.widget_pro_transparent, View.INVISIBLE);
        // The first push goes out at once without the icon, so the text shows before the image
        // arrives.
        AppWidgetManager.getInstance(context).updateAppWidget(componentName, views);
    }



    private void pushViews(Context context, RemoteViews views, ComponentName componentName, int widgetId) {
        try{
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            // -1 means every instance of the component; any other value targets that single widget
            // ID.
            if (widgetId == -1) {
                appWidgetManager.updateAppWidget(componentName, views);
            } else {
                appWidgetManager.updateAppWidget(widgetId, views);
            }
        }catch (OutOfMemoryError | Exception e1){
            System.gc();
            PeriodicRefreshReceiver.scheduleWidgetRefresh(context);
        }
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
        // The service and the refresh are stopped only when no widget of any kind remains.
        if (!WeatherSettings.hasAnyWidget()) {
            WeatherWidgetService.stopWidgetService(context);
            PeriodicRefreshReceiver.cancelWidgetRefresh(context);
        }
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
        Analytics.logEventWithParam("widget transparent1桌面小部件", "使用情况", "添加小部件");
        // Records in WeatherSettings that a widget was added and starts the periodic refresh.
        WeatherSettings.setAppWidgetEnabled(true);
        PeriodicRefreshReceiver.scheduleWidgetRefresh(context);
    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
        WeatherSettings.setAppWidgetEnabled(false);
        Analytics.logEventWithParam("widget transparent1桌面小部件", "使用情况", "移除小部件");
        if (!WeatherSettings.hasAnyWidget()) {
            WeatherWidgetService.stopWidgetService(context);
            PeriodicRefreshReceiver.cancelWidgetRefresh(context);
        }
    }

    /**
     * Both PendingIntents use request code 0 with FLAG_UPDATE_CURRENT, so repeated binds reuse the
     * same PendingIntent and only refresh its extras.
     */
    private void bindClickIntents(Context context, RemoteViews views) {

        // 刷新按钮
        views.setOnClickPendingIntent(R.id.img_weather_refresh_transparent, PendingIntent.getBroadcast(context, 0, new Intent().setAction(WidgetActions.ACTION_CLICK_REFRESH_TRANSPARENT).setPackage(context.getPackageName()), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));

        // The activity opens in a new task that replaces any existing one, since a widget click
        // has no activity context to start from.
        Intent intent = WeatherActivity.getIntent(context, "ACTION_FROM_WIDGET");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        views.setOnClickPendingIntent(R.id.view_widget_root_transparent, PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
    }

}
