/*
 * Drives the "sense" home-screen weather widget: it draws weather data that arrives by broadcast
 * and handles the widget's own refresh button. A tap on the refresh icon comes back to onReceive
 * as a broadcast. The provider then swaps the icon for a progress view, posts a refresh-start
 * event on RxBus, and after five seconds a timer swaps them back and posts a refresh-end event.
 * Weather arrives as a WeatherSetModel extra on the update broadcast that WeatherWidgetService
 * sends. updateWidgetWithWeather fills in the text, a rendered temperature bitmap and a
 * Glide-loaded icon. The lifecycle callbacks set the enabled flag in WeatherSettings and schedule
 * or cancel the periodic refresh.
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
import com.brinedor.weather.api.model.WeatherDailyModel;
import com.brinedor.weather.api.model.WeatherModel;
import com.brinedor.weather.api.model.WeatherSetModel;
import com.brinedor.weather.base.message.Message2;
import com.brinedor.weather.base.message.RxBus;
import com.brinedor.weather.base.format.Analytics;
import com.brinedor.weather.base.format.FontProvider;
import com.brinedor.weather.base.format.ImageUtils;
import com.brinedor.weather.receiver.PeriodicRefreshReceiver;
import com.brinedor.weather.settings.WeatherSettings;

import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class WeatherWidgetSense extends AppWidgetProvider {
    private static final String TAG = "WeatherWidget";

    @Override
    public void onReceive(final Context context, Intent intent) {
        String action = intent.getAction();

        // Any broadcast other than the deleted and disabled ones, which super routes to onDeleted
        // and onDisabled, is dropped when no instance is placed. A failure while querying the ids
        // is treated the same way.
        try {
            AppWidgetManager appWidgetMgr = AppWidgetManager.getInstance(context);
            ComponentName cn = new ComponentName(context, WeatherWidgetSense.class);
            int[] appIds = appWidgetMgr.getAppWidgetIds(cn);

            // do nothing if no live widgets
            if (appIds.length == 0
                    && !AppWidgetManager.ACTION_APPWIDGET_DELETED.equals(action)
                    && !AppWidgetManager.ACTION_APPWIDGET_DISABLED.equals(action)) return;
        } catch (Exception e) {
            return;
        }

        // do nothing if null action
        if (action == null) return;

        switch (action) {
            // The provider fetches nothing itself here; it only shows progress and announces the
            // start on RxBus, leaving the actual reload to whatever listens for that event.
            case "com.brinedor.weather.appwidget.action.ACTION_CLICK_REFRESH_SENSE":
                // refresh widget based on current data
                // Construct the RemoteViews object
                RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_weather_sense);
                ComponentName widget2 = new ComponentName(context, WeatherWidgetSense.class);

                // to let user know task started
                remoteViews.setViewVisibility(R.id.img_weather_refresh_sense,View.INVISIBLE );
                remoteViews.setViewVisibility(R.id.widget_pro_sense,View.VISIBLE );
                showRefreshFeedback(context);
                // A partial update merges just these two visibility changes into the views already
                // shown, so the last weather content stays on screen while progress is displayed.
                AppWidgetManager.getInstance(context).partiallyUpdateAppWidget(
                        AppWidgetManager.getInstance(context).getAppWidgetIds(widget2), remoteViews);
                RxBus.getInstance().post(new Message2(Message2.EVENT_CODE_WIDGET_REFRESH_START));

                break;

            // Passing -1 makes pushWidgetUpdate target every instance of this provider. A missing
            // extra leaves weatherSet null, the call throws, and the broadcast is silently
            // ignored.
            case "com.brinedor.weather.appwidget.action.ACTION_UPDATE_CURRENT_WEATHER":
                try {
                    WeatherSetModel weatherSet = intent.getParcelableExtra("INTENT_KEY_DATA");
                    updateWidgetWithWeather(context, -1, weatherSet);
                } catch (Exception e) {
                }
                break;

            default:
                // Standard widget broadcasts (update, deleted, enabled, disabled and the like) go
                // to super, which dispatches them to the on* callbacks below.
                super.onReceive(context, intent);
                break;
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        // Each system update request also re-arms the periodic refresh.
        PeriodicRefreshReceiver.scheduleWidgetRefresh(context);
    }

    /**
     * 点击刷新后给用户呈现刷新成功的效果
     *
     * @param context 上下文
     */
    private void showRefreshFeedback(final Context context) {
        // A fresh Timer is made on every tap. The task cancels it on its first run, so each
        // timer's thread fires exactly once and then ends.
        final Timer t = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                t.cancel();
                RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_weather_sense);
                ComponentName widget2 = new ComponentName(context, WeatherWidgetSense.class);

                remoteViews.setViewVisibility(R.id.img_weather_refresh_sense,View.VISIBLE );
                remoteViews.setViewVisibility(R.id.widget_pro_sense,View.INVISIBLE );
                AppWidgetManager.getInstance(context).partiallyUpdateAppWidget(
                        AppWidgetManager.getInstance(context).getAppWidgetIds(widget2), remoteViews);
                RxBus.getInstance().post(new Message2(Message2.EVENT_CODE_WIDGET_REFRESH_END));

            }
        };

        // The feedback lasts a fixed 5000 ms no matter when data arrives, though
        // updateWidgetWithWeather may restore the icon earlier.
        t.schedule(task,
                (long) 5 * 1000);

        // The periodic refresh is rescheduled right away, without waiting for the timer.
        PeriodicRefreshReceiver.scheduleWidgetRefresh(context);
    }

    private void showEmptyMessage(Context context, int widgetId) {
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_weather);
        ComponentName widget = new ComponentName(context, WeatherWidget.class);

        remoteViews.setViewVisibility(R.id.ly_empty, View.GONE);
        remoteViews.setViewVisibility(R.id.ly_content, View.GONE);
        remoteViews.setViewVisibility(R.id.tv_empty_msg, View.VISIBLE);

        pushWidgetUpdate(context, remoteViews, widget, widgetId);
    }

    private void showEmptyWithRefresh(Context context, int widgetId) {
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_weather);
        ComponentName widget = new ComponentName(context, WeatherWidget.class);

        remoteViews.setViewVisibility(R.id.ly_empty, View.VISIBLE);
        remoteViews.setViewVisibility(R.id.ly_content, View.GONE);
        remoteViews.setViewVisibility(R.id.tv_empty_msg, View.GONE);

        Intent updateCurrentIntent = new Intent(context, WeatherWidgetService.class);
        updateCurrentIntent.setAction(WeatherWidgetService.REQUEST_ALL_WEATHER_DATA_ACTION);

        // Tapping btn_refresh starts WeatherWidgetService with REQUEST_ALL_WEATHER_DATA_ACTION,
        // which handleRequestIntent turns into a data request. Request code 0 with
        // FLAG_UPDATE_CURRENT means repeated calls reuse one PendingIntent.
        remoteViews.setOnClickPendingIntent(R.id.btn_refresh, PendingIntent.getService(context, 0, updateCurrentIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        pushWidgetUpdate(context, remoteViews, widget, widgetId);
    }

    /**
     * It builds one RemoteViews, pushes it at once to every instance with the text and
     * temperature, then pushes it again when Glide delivers the icon. Synchronizing on the
     * provider instance serializes concurrent calls on it. A null weatherSet throws to the caller.
     */
    private synchronized void updateWidgetWithWeather(final Context context, final int widgetId, WeatherSetModel weatherSet) throws Exception {
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_weather_sense);
        // updateAppWidget replaces the whole view set, so the click handlers must be attached on
        // every full update or taps would stop working.
        setClickIntents(context, remoteViews);

        final ComponentName widget2 = new ComponentName(context, WeatherWidgetSense.class);
        final WeatherModel weatherItem = weatherSet.getWeatherModel();

        remoteViews.setViewVisibility(R.id.ly_empty_sense, View.INVISIBLE);
        remoteViews.setViewVisibility(R.id.tv_empty_msg_sense, View.INVISIBLE);
        remoteViews.setViewVisibility(R.id.ly_content_sense, View.VISIBLE);



        if (weatherItem != null) {
            WeatherDailyModel dailyModel = weatherSet.getDailyModel();
            // Only today's entry (index 0) is used. An empty list throws
            // IndexOutOfBoundsException, which the catch in onReceive swallows.
            if (dailyModel != null && dailyModel.getWeathers() != null) {
                List<WeatherDailyModel.WeatherDailyInfo> dailyItems = dailyModel.getWeathers();
                // Unit 1 selects the ...Fah getters and any other value the plain ones. The int
                // cast truncates toward zero, e.g. max 23.8 and min -3.7 give "23°/-3°".
                if (WeatherSettings.getTempUnit() == 1) {
                    remoteViews.setTextViewText(R.id.tv_temp_max_min_sense, String.format(Locale.ENGLISH, "%d°/%d°",
                            (int) dailyItems.get(0).getTempMaxFah(), (int) dailyItems.get(0).getTempMinFah()));
                } else {
                    remoteViews.setTextViewText(R.id.tv_temp_max_min_sense, String.format(Locale.ENGLISH, "%d°/%d°",
                            (int) dailyItems.get(0).getTempMax(), (int) dailyItems.get(0).getTempMin()));
                }
            }

            // The current temperature is drawn into a bitmap in the app's typeface, sized in
            // pixels from this dimension resource, and shown in an image view rather than as text.
            int tempSize = context.getResources().getDimensionPixelSize(R.dimen.weather_widget_transparent_temp_font_size);
            if (WeatherSettings.getTempUnit() == 1) {
                Bitmap tempBitmap = ImageUtils.createTextBitmap(context, String.format(Locale.ENGLISH, "%d°", (int) weatherItem.getCurrentTempFah()), FontProvider.getTypeface(), tempSize, Color.WHITE);
                remoteViews.setImageViewBitmap(R.id.tv_temp_value_sense, tempBitmap);
            } else {
                Bitmap tempBitmap = ImageUtils.createTextBitmap(context, String.format(Locale.ENGLISH, "%d°", (int) weatherItem.getCurrentTemp()), FontProvider.getTypeface(), tempSize, Color.WHITE);
                remoteViews.setImageViewBitmap(R.id.tv_temp_value_sense, tempBitmap);
            }

            remoteViews.setTextViewText(R.id.tv_city_sense, weatherItem.getCity());

            remoteViews.setTextViewText(R.id.widget_sense_tem_value, weatherItem.getWeatherDesc());

            // The load is asynchronous, so this callback runs after the push below has already
            // shown everything but the icon. It then re-sends the same captured RemoteViews with
            // the icon added.
            Glide.with(context).load(weatherItem.getWeatherNewIconWidgetCenter()).asBitmap().dontAnimate().into(new SimpleTarget<Bitmap>() {
                                                                                       @Override
                                                                                       public void onResourceReady(Bitmap resource, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> glideAnimation) {
                                                                                           remoteViews.setImageViewBitmap(R.id.img_weather_icon_sense, resource);
                                                                                           pushWidgetUpdate(context, remoteViews, widget2, widgetId);
                                                                                       }
                                                                                   }
            );
        }

        // Arriving data ends the progress state here, possibly before the five-second timer in
        // showRefreshFeedback does the same.
        remoteViews.setViewVisibility(R.id.img_weather_refresh_sense, View.VISIBLE);
        remoteViews.setViewVisibility(R.id.widget_pro_sense,View.INVISIBLE );
        // This push happens even when weatherItem is null, which shows the content area with the
        // layout's default values.
        AppWidgetManager.getInstance(context).updateAppWidget(widget2, remoteViews);
    }

    /**
     * A widgetId of -1 updates all instances of the given component; any other value updates just
     * that one.
     */
    private void pushWidgetUpdate(Context context, RemoteViews remoteViews, ComponentName widget,
                                  int widgetId) {
        try {
            AppWidgetManager appWidgetManager1 = AppWidgetManager.getInstance(context);
            // -1 means update all widgets of this provider
            if (widgetId == -1) {
                appWidgetManager1.updateAppWidget(widget, remoteViews);
            } else {
                appWidgetManager1.updateAppWidget(widgetId, remoteViews);
            }
        } catch (OutOfMemoryError x) {
            // Both OutOfMemoryError and ordinary failures are absorbed: a GC is requested and the
            // periodic refresh rescheduled so a later cycle retries, and nothing reaches the
            // caller.
            System.gc();
            PeriodicRefreshReceiver.scheduleWidgetRefresh(context);

        } catch (Exception x) {
            System.gc();
            PeriodicRefreshReceiver.scheduleWidgetRefresh(context);
        }
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
        // The service and alarm are kept alive while WeatherSettings reports any widget at all.
        if (!WeatherSettings.hasAnyWidget()) {
            // stop widget service if all widgets are deleted
            WeatherWidgetService.stopWidgetService(context);
            PeriodicRefreshReceiver.cancelWidgetRefresh(context);
        }
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
        // This runs when the first instance of this provider is placed. The analytics event
        // strings are Chinese labels for widget usage and "widget added".
        Analytics.logEventWithParam("widget sense桌面小部件","使用情况","添加小部件");
        WeatherSettings.setAppWidgetEnabled(true);
        PeriodicRefreshReceiver.scheduleWidgetRefresh(context);
    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
        // The enabled flag is cleared before the hasAnyWidget check; the analytics labels read
        // "widget removed".
        WeatherSettings.setAppWidgetEnabled(false);
        Analytics.logEventWithParam("widget sense桌面小部件","使用情况","移除小部件");
        if (!WeatherSettings.hasAnyWidget()) {
            WeatherWidgetService.stopWidgetService(context);
            PeriodicRefreshReceiver.cancelWidgetRefresh(context);
        }
    }

    /**
     * The broadcast and activity PendingIntents both use request code 0 but are of different
     * kinds, so they don't overwrite each other.
     */
    private void setClickIntents(Context ctx, RemoteViews remoteViews) {
        // refresh
        PendingIntent refreshIntent = PendingIntent.getBroadcast(ctx, 0,
                new Intent().setAction("com.brinedor.weather.appwidget.action.ACTION_CLICK_REFRESH_SENSE").setPackage(ctx.getPackageName()), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        remoteViews.setOnClickPendingIntent(R.id.img_weather_refresh_sense, refreshIntent);

        // content intent
        Intent cIntent = WeatherActivity.getIntent(ctx, "ACTION_FROM_WIDGET");
        // NEW_TASK is needed to start an activity from outside an activity context. CLEAR_TASK
        // makes WeatherActivity start fresh instead of resuming an old task.
        cIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        cIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent cPendingInent = PendingIntent.getActivity(ctx, 0, cIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        remoteViews.setOnClickPendingIntent(R.id.view_widget_root_sense, cPendingInent);
    }

}
