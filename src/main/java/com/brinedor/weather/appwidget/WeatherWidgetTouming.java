/*
 * Drives the transparent-style weather widget: it turns a WeatherSetModel broadcast into the
 * widget_weather_touming layout and handles that layout's refresh button. onReceive routes the
 * data action to updateWidgetWithWeather. That method fills a header with current conditions,
 * rebuilds a grid of up to four forecast rows from nested RemoteViews and pushes the whole set to
 * every instance, then re-pushes it through pushWidgetUpdate as each row icon loads. A refresh tap
 * shows a progress view that scheduleRefreshReset hides again after five seconds, with start and
 * end events posted on RxBus. Lifecycle callbacks arm PeriodicRefreshReceiver, and stop it with
 * the widget service once WeatherSettings reports no widgets.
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
import com.brinedor.weather.base.format.TimeFormat;
import com.brinedor.weather.receiver.PeriodicRefreshReceiver;
import com.brinedor.weather.settings.WeatherSettings;

import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class WeatherWidgetTouming extends AppWidgetProvider {

    private static final String TAG = "WeatherWidget";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        try {
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            ComponentName thisWidget = new ComponentName(context, WeatherWidgetTouming.class);
            // Any exception while looking up placed instances drops the broadcast, framework ones
            // included.
            int[] thisAppWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);
            // With no instance placed, custom actions are dropped here; framework broadcasts
            // still go to super.onReceive.
            if (thisAppWidgetIds.length == 0) {
                super.onReceive(context, intent);
                return;
            }
            // Null is rejected before the switch, which would throw on a null string.
            if (action == null) {
                return;
            }
        } catch (Exception e) {
            return;
        }

        switch (action) {
            // Same payload as the small widget: a WeatherSetModel under INTENT_KEY_DATA, with -1
            // targeting every instance. Here any failure, including a missing extra, is swallowed
            // without logging.
            case "com.brinedor.weather.appwidget.action.ACTION_UPDATE_CURRENT_WEATHER":
                try {
                    WeatherSetModel weatherSetModel = intent.getParcelableExtra("INTENT_KEY_DATA");
                    updateWidgetWithWeather(context, -1, weatherSetModel);
                } catch (Exception e) {
                }
                break;
            // Only visibility changes go out, via partiallyUpdateAppWidget, so the rendered
            // weather stays. No data is fetched here beyond posting the start event and re-arming
            // the periodic refresh in scheduleRefreshReset.
            case "com.brinedor.weather.appwidget.action.ACTION_CLICK_REFRESH_TOUMING":
                RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_weather_touming);
                ComponentName componentName = new ComponentName(context, WeatherWidgetTouming.class);
                // show progress instead of the refresh button
                remoteViews.setViewVisibility(R.id.img_weather_refresh_touming, View.INVISIBLE);
                remoteViews.setViewVisibility(R.id.widget_pro_touming, View.VISIBLE);
                scheduleRefreshReset(context);
                AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
                appWidgetManager.partiallyUpdateAppWidget(appWidgetManager.getAppWidgetIds(componentName), remoteViews);
                RxBus.getInstance().post(new Message2(Message2.EVENT_CODE_WIDGET_REFRESH_START));

                break;
            default:
                // Update, deleted, enabled and disabled broadcasts reach the callbacks below
                // through this default branch.
                super.onReceive(context, intent);
                break;
        }
    }


    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // Every system update request re-arms the periodic refresh.
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        PeriodicRefreshReceiver.scheduleWidgetRefresh(context);
    }

    /**
     * One Timer and thread per tap, and the task fires once after 5 * 1000 = 5000 ms. Overlapping
     * taps each reset the button five seconds after their own tap, and each posts an end event.
     */
    private void scheduleRefreshReset(final Context context) {
        final Timer timer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_weather_touming);
                ComponentName componentName = new ComponentName(context, WeatherWidgetTouming.class);
                // restore the refresh button
                remoteViews.setViewVisibility(R.id.img_weather_refresh_touming, View.VISIBLE);
                remoteViews.setViewVisibility(R.id.widget_pro_touming, View.INVISIBLE);
                AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
                // Partial update again, so the content pushed by updateWidgetWithWeather is left
                // untouched.
                appWidgetManager.partiallyUpdateAppWidget(appWidgetManager.getAppWidgetIds(componentName), remoteViews);
                RxBus.getInstance().post(new Message2(Message2.EVENT_CODE_WIDGET_REFRESH_END));
                // Cancelled at the end of its only task, which lets the timer thread exit after
                // the reset is sent.
                timer.cancel();
            }
        };
        timer.schedule(timerTask, 5 * 1000);
        // Re-armed on each tap as soon as the timer is set.
        PeriodicRefreshReceiver.scheduleWidgetRefresh(context);
    }

    /**
     * Targets the WeatherWidget component with the widget_weather layout, not this provider's, and
     * shows only the message view; with -1 every WeatherWidget instance gets it.
     */
    private void showEmptyView(Context context, int appWidgetId) {
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_weather);
        ComponentName componentName = new ComponentName(context, WeatherWidget.class);
        remoteViews.setViewVisibility(R.id.ly_empty, View.GONE);
        remoteViews.setViewVisibility(R.id.ly_content, View.GONE);
        remoteViews.setViewVisibility(R.id.tv_empty_msg, View.VISIBLE);

        pushWidgetUpdate(context, remoteViews, componentName, appWidgetId);
    }

    /**
     * Same target as showEmptyView; shows the empty group and wires btn_refresh to start
     * WeatherWidgetService with ACTION_REQUEST_ALL_WEATHER_DATA through one reused PendingIntent.
     */
    private void showNoDataView(Context context, int appWidgetId) {
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_weather);
        ComponentName componentName = new ComponentName(context, WeatherWidget.class);
        remoteViews.setViewVisibility(R.id.ly_empty, View.VISIBLE);
        remoteViews.setViewVisibility(R.id.ly_content, View.GONE);
        remoteViews.setViewVisibility(R.id.tv_empty_msg, View.GONE);
        // refresh button click
        Intent updateIntent = new Intent(context, WeatherWidgetService.class);
        updateIntent.setAction("ACTION_REQUEST_ALL_WEATHER_DATA");
        PendingIntent updatePendingIntent = PendingIntent.getService(context, 0, updateIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        remoteViews.setOnClickPendingIntent(R.id.btn_refresh, updatePendingIntent);

        pushWidgetUpdate(context, remoteViews, componentName, appWidgetId);
    }

    /**
     * Synchronized on this provider so calls on it do not interleave edits to a RemoteViews. Each
     * call starts from a fresh layout. The current-conditions header is filled only when the model
     * is present, while the forecast grid is built whenever daily data exists; then the whole set
     * is pushed to every instance. A null weatherSetModel throws at the first getter, and
     * onReceive swallows it.
     */
    private synchronized void updateWidgetWithWeather(Context context,
                                                      int appWidgetId,
                                                      WeatherSetModel weatherSetModel) throws Exception {
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_weather_touming);
        bindClickIntents(context, remoteViews);
        ComponentName componentName = new ComponentName(context, WeatherWidgetTouming.class);
        WeatherModel weatherModel = weatherSetModel.getWeatherModel();
        remoteViews.setViewVisibility(R.id.ly_empty_touming, View.INVISIBLE);
        remoteViews.setViewVisibility(R.id.tv_empty_msg_touming, View.INVISIBLE);
        remoteViews.setViewVisibility(R.id.ly_content_touming, View.VISIBLE);
        if (weatherModel != null) {
            // AppWidgetTarget sets the center icon when it loads and pushes the shared remoteViews
            // to every instance of componentName.
            Glide.with(context).load(weatherModel.getWeatherNewIconWidgetCenter()).asBitmap().centerCrop()
                    .into(new com.bumptech.glide.request.target.AppWidgetTarget(context, remoteViews, R.id.img_weather_icon_touming, componentName));
            remoteViews.setTextViewText(R.id.tv_weather_desc_touming, weatherModel.getWeatherDesc());
            // The temperature is rendered into a bitmap with FontProvider's typeface at this
            // dimension in pixels, since a RemoteViews text view cannot take a custom typeface.
            // Unit 1 picks Fahrenheit; the (int) cast truncates toward zero, so 21.8 shows as
            // "21°".
            int fontSize = context.getResources().getDimensionPixelSize(R.dimen.weather_widget_transparent_temp_font_size);
            if (WeatherSettings.getTempUnit() == 1) {
                remoteViews.setImageViewBitmap(R.id.tv_temp_value_touming,
                        ImageUtils.createTextBitmap(context,
                                String.format(Locale.ENGLISH, "%d°", (int) weatherModel.getCurrentTempFah()),
                                FontProvider.getTypeface(), fontSize, Color.WHITE));
            } else {
                remoteViews.setImageViewBitmap(R.id.tv_temp_value_touming,
                        ImageUtils.createTextBitmap(context,
                                String.format(Locale.ENGLISH, "%d°", (int) weatherModel.getCurrentTemp()),
                                FontProvider.getTypeface(), fontSize, Color.WHITE));
            }
            remoteViews.setTextViewText(R.id.tv_city_touming, weatherModel.getCity());
        }
        // Runs outside the model check, so the forecast can fill even when current conditions are
        // missing.
        WeatherDailyModel weatherDailyModel = weatherSetModel.getDailyModel();
        if (weatherDailyModel != null && weatherDailyModel.getWeathers() != null) {
            // Capped at five entries through a subList view. With seven days, day 0 goes to the
            // header and days 1 to 4 become four grid rows. An empty list adds nothing and leaves
            // the header max/min at the layout default.
            List<WeatherDailyModel.WeatherDailyInfo> weatherDailyInfoList = weatherDailyModel.getWeathers().size() > 5 ? weatherDailyModel.getWeathers().subList(0, 5) :weatherDailyModel.getWeathers();
            // Clearing the grid before adding means only the rows appended below are shown,
            // whatever children the grid held.
            remoteViews.removeAllViews(R.id.grid_daily_weather_touming);
            for(int index = 0; index < weatherDailyInfoList.size(); index++ ){
                WeatherDailyModel.WeatherDailyInfo weatherDailyInfo = weatherDailyInfoList.get(index);
                if (index == 0) {
                    if (WeatherSettings.getTempUnit() == 1) {
                        remoteViews.setTextViewText(R.id.tv_temp_max_min_touming, String.format(Locale.ENGLISH, "%d°/%d°", (int) weatherDailyInfo.getTempMaxFah(), (int) weatherDailyInfo.getTempMinFah()));
                    } else {
                        remoteViews.setTextViewText(R.id.tv_temp_max_min_touming, String.format(Locale.ENGLISH, "%d°/%d°", (int) weatherDailyInfo.getTempMax(), (int) weatherDailyInfo.getTempMin()));
                    }
                } else {
                    // Each forecast day gets its own nested RemoteViews from the item layout,
                    // filled with the weekday from TimeFormat.formatWeekday on getDt and the day's
                    // max/min, then appended to the grid.
                    final RemoteViews itemViews = new RemoteViews(context.getPackageName(), R.layout.widget_weather_item_touming);
                    itemViews.setTextViewText(R.id.tv_week_day_touming, TimeFormat.formatWeekday(weatherDailyInfo.getDt()));
                    if (WeatherSettings.getTempUnit() == 1) {
                        itemViews.setTextViewText(R.id.tv_item_temp_touming, String.format(Locale.ENGLISH, "%d°/%d°", (int) weatherDailyInfo.getTempMaxFah(), (int) weatherDailyInfo.getTempMinFah()));
                    } else {
                        itemViews.setTextViewText(R.id.tv_item_temp_touming, String.format(Locale.ENGLISH, "%d°/%d°", (int) weatherDailyInfo.getTempMax(), (int) weatherDailyInfo.getTempMin()));
                    }
                    remoteViews.addView(R.id.grid_daily_weather_touming, itemViews);
                    // The row icon loads asynchronously. The callback sets it on this row's
                    // itemViews and re-pushes the parent remoteViews that holds the row, so four
                    // rows can cause four extra pushes after the first.
                    Glide.with(context).load(weatherDailyInfo.getWeatherNewIconWidget()).asBitmap().dontAnimate().into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> glideAnimation) {
                            itemViews.setImageViewBitmap(R.id.img_weather_item_icon_touming, resource);
                            pushWidgetUpdate(context, remoteViews, componentName, appWidgetId);
                        }
                    });
                }
            }
        }
        // set visible
        remoteViews.setViewVisibility(R.id.img_weather_refresh_touming, View.VISIBLE);
        remoteViews.setViewVisibility(R.id.widget_pro_touming, View.INVISIBLE);
        // The first full push happens here without waiting for the Glide loads, replacing the
        // widget's views outright, unlike the partial refresh-button updates.
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        appWidgetManager.updateAppWidget(componentName, remoteViews);
    }

    /**
     * -1 means no specific id and targets every instance of componentName. OutOfMemoryError is
     * caught along with exceptions; on failure a garbage collection is requested and the periodic
     * refresh re-armed instead of rethrowing.
     */
    private void pushWidgetUpdate(Context context, RemoteViews remoteViews,
                                  ComponentName componentName, int appWidgetId) {
        try {
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            if (appWidgetId == -1) {
                // widget id not obtained
                appWidgetManager.updateAppWidget(componentName, remoteViews);
            } else {
                appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
            }
        } catch (OutOfMemoryError | Exception e) {
            System.gc();
            PeriodicRefreshReceiver.scheduleWidgetRefresh(context);
        }
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
        // The service and periodic refresh stop only when WeatherSettings.hasAnyWidget reports
        // none left.
        if (!WeatherSettings.hasAnyWidget()) {
            WeatherWidgetService.stopWidgetService(context);
            PeriodicRefreshReceiver.cancelWidgetRefresh(context);
        }
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
        Analytics.logEventWithParam("widget tran桌面小部件", "使用情况", "添加小部件");

        // Called for the first placed instance of this provider: sets the enabled flag and arms
        // the periodic refresh.
        WeatherSettings.setAppWidgetEnabled(true);
        PeriodicRefreshReceiver.scheduleWidgetRefresh(context);
    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
        // Called when the last instance of this provider goes. The flag is cleared before the
        // hasAnyWidget check, followed by the same stop sequence as onDeleted.
        WeatherSettings.setAppWidgetEnabled(false);
        Analytics.logEventWithParam("widget tran桌面小部件", "使用情况", "移除小部件");
        if (!WeatherSettings.hasAnyWidget()) {
            WeatherWidgetService.stopWidgetService(context);
            PeriodicRefreshReceiver.cancelWidgetRefresh(context);
        }
    }

    private void bindClickIntents(Context context, RemoteViews widgetViews) {
        // refresh
        Intent intent = new Intent();
        // setPackage keeps the refresh broadcast inside this app, where onReceive matches the
        // TOUMING action. Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across
        // rebinds.
        intent.setAction("com.brinedor.weather.appwidget.action.ACTION_CLICK_REFRESH_TOUMING").setPackage(context.getPackageName());
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        widgetViews.setOnClickPendingIntent(R.id.img_weather_refresh_touming, pendingIntent);
        // root
        Intent intent1 = WeatherActivity.getIntent(context, "ACTION_FROM_WIDGET");
        // NEW_TASK lets the widget host start the activity outside an activity task, and
        // CLEAR_TASK clears that task first, so each tap opens a fresh WeatherActivity.
        intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent pendingIntent1 = PendingIntent.getActivity(context, 0,
                intent1, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        widgetViews.setOnClickPendingIntent(R.id.view_widget_root_touming, pendingIntent1);
    }

}
