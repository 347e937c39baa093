/*
 * Drives the small home-screen weather widget: it handles a weather-data broadcast and a
 * refresh-button broadcast, and renders a WeatherSetModel into the widget_weather_small layout.
 * Data flows from onReceive into updateWidgetWithWeather. That method fills one RemoteViews and
 * pushes it to every placed instance, and Glide callbacks push it again through pushWidgetUpdate
 * as images arrive. A refresh tap swaps the refresh button for a progress view, and
 * scheduleRefreshReset swaps it back after five seconds, with start and end events posted on
 * RxBus. Lifecycle callbacks keep PeriodicRefreshReceiver armed, and stop it and the widget
 * service once WeatherSettings.hasAnyWidget reports none.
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
import com.brinedor.weather.base.format.NetworkUtils;
import com.brinedor.weather.receiver.PeriodicRefreshReceiver;
import com.brinedor.weather.settings.WeatherSettings;

import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class WeatherWidgetSmall extends AppWidgetProvider {

    private static final String TAG = "WeatherWidget";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Analytics.logEvent("widget1接收数据");
        try {
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            ComponentName thisWidget = new ComponentName(context, WeatherWidgetSmall.class);
            // Looks up the ids of this provider's placed instances; any exception from the lookup
            // drops the broadcast silently through the catch below.
            int[] thisAppWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);
            // With no instance placed, every action is dropped here except the deleted and
            // disabled broadcasts, which the default branch passes to super.onReceive.
            if (thisAppWidgetIds.length == 0
                    && !AppWidgetManager.ACTION_APPWIDGET_DELETED.equals(action)
                    && !AppWidgetManager.ACTION_APPWIDGET_DISABLED.equals(action)) {
                return;
            }
            // Null is tested after the instance check, so here it is rejected only when instances
            // exist; it must be caught before the switch, which would throw on a null string.
            if (action == null) {
                return;
            }
        } catch (Exception e) {
            return;
        }

        switch (action) {
            // Carries a WeatherSetModel under INTENT_KEY_DATA, and -1 tells
            // updateWidgetWithWeather and pushWidgetUpdate to target every instance by component
            // rather than one id. A missing extra yields null, so the model lookup throws and the
            // failure is only logged.
            case "com.brinedor.weather.appwidget.action.ACTION_UPDATE_CURRENT_WEATHER":
                Analytics.logEvent("widget1更新数据");
                try {
                    WeatherSetModel weatherSetModel = intent.getParcelableExtra("INTENT_KEY_DATA");
                    updateWidgetWithWeather(context, -1, weatherSetModel);
                } catch (Exception e) {
                    Analytics.logEvent("widget1更新异常");
                }
                break;
            // Sent by the refresh image bound in bindClickIntents. No data is fetched here: the
            // branch only changes visibility, posts the start event and re-arms the periodic
            // refresh through scheduleRefreshReset.
            case "com.brinedor.weather.appwidget.action.ACTION_CLICK_REFRESH_SMALL":
                Analytics.logEvent("widget1点击刷新");
                RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_weather_small);
                ComponentName componentName = new ComponentName(context, WeatherWidgetSmall.class);
                // show progress instead of the refresh button
                remoteViews.setViewVisibility(R.id.img_weather_refresh_small, View.INVISIBLE);
                remoteViews.setViewVisibility(R.id.widget_pro_small, View.VISIBLE);
                // The reset timer is started before the progress view is pushed, so the
                // five-second window counts from this call.
                scheduleRefreshReset(context);
                AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
                // partiallyUpdateAppWidget applies only the two visibility changes, so the weather
                // content already on screen stays as it is.
                appWidgetManager.partiallyUpdateAppWidget(appWidgetManager.getAppWidgetIds(componentName), remoteViews);
                RxBus.getInstance().post(new Message2(Message2.EVENT_CODE_WIDGET_REFRESH_START));

                break;
            // Framework broadcasts such as update, deleted and disabled reach the callbacks below
            // through super.onReceive.
            default:
                super.onReceive(context, intent);
                break;
        }
    }


    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // Every system update request also re-arms the periodic refresh through
        // PeriodicRefreshReceiver.
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        PeriodicRefreshReceiver.scheduleWidgetRefresh(context);
    }

    /**
     * Each call creates its own Timer and thread, and the task fires once after 5 * 1000 = 5000
     * ms. Two taps two seconds apart restore the button at 5 s and again at 7 s after the first
     * tap, and each posts its own end event.
     */
    private void scheduleRefreshReset(final Context context) {
        final Timer timer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                // Cancelling inside the only task lets this timer's thread end once run returns.
                timer.cancel();
                RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_weather_small);
                ComponentName componentName = new ComponentName(context, WeatherWidgetSmall.class);
                // restore the refresh button
                remoteViews.setViewVisibility(R.id.img_weather_refresh_small, View.VISIBLE);
                remoteViews.setViewVisibility(R.id.widget_pro_small, View.INVISIBLE);
                AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
                // Again a partial update, so only the two visibility flags change and the content
                // pushed by updateWidgetWithWeather is kept.
                appWidgetManager.partiallyUpdateAppWidget(appWidgetManager.getAppWidgetIds(componentName), remoteViews);
                RxBus.getInstance().post(new Message2(Message2.EVENT_CODE_WIDGET_REFRESH_END));
            }
        };
        timer.schedule(timerTask, 5 * 1000);
        // Re-armed on every tap right after the timer is set, without waiting for the reset to
        // run.
        PeriodicRefreshReceiver.scheduleWidgetRefresh(context);
    }

    /**
     * Builds the widget_weather layout for the WeatherWidget component, not this provider's,
     * hiding both the empty and content groups so only the message shows. With -1,
     * pushWidgetUpdate sends it to every WeatherWidget instance.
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
     * Same target as showEmptyView, but shows the empty group and wires btn_refresh to start
     * WeatherWidgetService with ACTION_REQUEST_ALL_WEATHER_DATA. Request code 0 with
     * FLAG_UPDATE_CURRENT reuses one PendingIntent for that button.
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
     * Synchronized on this provider object so two calls on it cannot interleave edits. Each call
     * builds a fresh RemoteViews and pushes it whole at the end, so anything not set here falls
     * back to the layout defaults. The Glide targets keep this same object and push it again when
     * their images load.
     */
    private synchronized void updateWidgetWithWeather(Context context,
                                                      int appWidgetId,
                                                      WeatherSetModel weatherSetModel) throws Exception {
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_weather_small);
        bindClickIntents(context, remoteViews);
        ComponentName componentName = new ComponentName(context, WeatherWidgetSmall.class);
        // A null weatherSetModel throws here; the exception propagates to onReceive, where it is
        // logged.
        WeatherModel weatherModel = weatherSetModel.getWeatherModel();
        remoteViews.setViewVisibility(R.id.ly_empty_small, View.INVISIBLE);
        remoteViews.setViewVisibility(R.id.tv_empty_msg_small, View.INVISIBLE);
        remoteViews.setViewVisibility(R.id.ly_content_small, View.VISIBLE);
        // Without a current-weather model, the content group is shown with no new text or images.
        // The daily max/min is skipped too, because it sits inside this branch.
        if (weatherModel != null) {
            // AppWidgetTarget loads asynchronously and, once the bitmap is ready, sets it on the
            // given view id and pushes the shared remoteViews to every instance of componentName.
            Glide.with(context).load(weatherModel.getWeatherWidgetBgSmall()).asBitmap().centerCrop()
                    .into(new com.bumptech.glide.request.target.AppWidgetTarget(context, remoteViews, R.id.img_weather_bg_small, componentName));
            Glide.with(context).load(weatherModel.getWeatherNewIcon()).asBitmap().centerCrop()
                    .into(new com.bumptech.glide.request.target.AppWidgetTarget(context, remoteViews, R.id.img_weather_icon_small, componentName));
            remoteViews.setTextViewText(R.id.tv_weather_desc_small, weatherModel.getWeatherDesc());
            // Unit setting 1 selects the Fahrenheit fields; any other value selects Celsius. The
            // temperature is drawn into a bitmap at 44 dp converted to pixels so FontProvider's
            // typeface can be used, which a RemoteViews text view cannot take. The (int) cast
            // truncates toward zero: 72.9 becomes "72°" and -3.7 becomes "-3°".
            if (WeatherSettings.getTempUnit() == 1) {
                remoteViews.setImageViewBitmap(R.id.tv_temp_value_small,
                        ImageUtils.createTextBitmap(context,
                                String.format(Locale.ENGLISH, "%d°", (int) weatherModel.getCurrentTempFah()),
                                FontProvider.getTypeface(), NetworkUtils.dpToPx(context, 44f), Color.WHITE));
            } else {
                remoteViews.setImageViewBitmap(R.id.tv_temp_value_small,
                        ImageUtils.createTextBitmap(context,
                                String.format(Locale.ENGLISH, "%d°", (int) weatherModel.getCurrentTemp()),
                                FontProvider.getTypeface(), NetworkUtils.dpToPx(context, 44f), Color.WHITE));
            }
            remoteViews.setTextViewText(R.id.tv_city_small, weatherModel.getCity());

            WeatherDailyModel weatherDailyModel = weatherSetModel.getDailyModel();
            // Only the first daily entry is used, for today's max/min. An empty list makes get(0)
            // throw, which skips the final push and ends in onReceive's catch, though the Glide
            // loads already started still push their images.
            if (weatherDailyModel != null && weatherDailyModel.getWeathers() != null) {
                List<WeatherDailyModel.WeatherDailyInfo> weatherDailyInfoList = weatherDailyModel.getWeathers();
                if (WeatherSettings.getTempUnit() == 1) {
                    remoteViews.setTextViewText(R.id.tv_temp_max_min_small, String.format(Locale.ENGLISH, "%d°/%d°", (int) weatherDailyInfoList.get(0).getTempMaxFah(), (int) weatherDailyInfoList.get(0).getTempMinFah()));
                } else {
                    remoteViews.setTextViewText(R.id.tv_temp_max_min_small, String.format(Locale.ENGLISH, "%d°/%d°", (int) weatherDailyInfoList.get(0).getTempMax(), (int) weatherDailyInfoList.get(0).getTempMin()));
                }
            }
            // Loads the same icon again without animation. When it arrives, it is set directly and
            // the whole remoteViews is pushed through pushWidgetUpdate, taking the -1 component
            // path when called from onReceive.
            Glide.with(context).load(weatherModel.getWeatherNewIcon()).asBitmap().dontAnimate().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> glideAnimation) {
                    remoteViews.setImageViewBitmap(R.id.img_weather_icon_small, resource);
                    pushWidgetUpdate(context, remoteViews, componentName, appWidgetId);
                }
            });
        }
        // set visible
        remoteViews.setViewVisibility(R.id.img_weather_refresh_small, View.VISIBLE);
        remoteViews.setViewVisibility(R.id.widget_pro_small, View.INVISIBLE);

        // updateAppWidget replaces the widget's views with this RemoteViews, unlike the partial
        // refresh-button updates. It runs without waiting for the Glide loads, whose callbacks
        // push again later.
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        appWidgetManager.updateAppWidget(componentName, remoteViews);
        Analytics.logEvent("widget1更新成功次数");
    }

    /**
     * -1 means no specific id and targets every instance of componentName. OutOfMemoryError is
     * caught along with exceptions, since the views can carry large bitmaps; on failure it
     * requests a garbage collection and re-arms the periodic refresh instead of rethrowing.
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
        Analytics.logEventWithParam("widget1桌面小部件", "使用情况", "添加小部件");

        // Called when the first instance of this provider is placed: records the enabled flag and
        // arms the periodic refresh.
        WeatherSettings.setAppWidgetEnabled(true);
        PeriodicRefreshReceiver.scheduleWidgetRefresh(context);
    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
        // Called when the last instance of this provider is removed. The flag is cleared before
        // the hasAnyWidget check below, and the same stop sequence as onDeleted follows.
        WeatherSettings.setAppWidgetEnabled(false);
        Analytics.logEventWithParam("widget1桌面小部件", "使用情况", "移除小部件");
        if (!WeatherSettings.hasAnyWidget()) {
            WeatherWidgetService.stopWidgetService(context);
            PeriodicRefreshReceiver.cancelWidgetRefresh(context);
        }
    }

    private void bindClickIntents(Context context, RemoteViews widgetViews) {
        // refresh
        Intent intent = new Intent();
        // setPackage limits the broadcast to this app's receivers, where onReceive matches the
        // action. Request code 0 with FLAG_UPDATE_CURRENT keeps a single PendingIntent that each
        // rebind updates.
        intent.setAction("com.brinedor.weather.appwidget.action.ACTION_CLICK_REFRESH_SMALL").setPackage(context.getPackageName());
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        widgetViews.setOnClickPendingIntent(R.id.img_weather_refresh_small, pendingIntent);
        // root
        Intent intent1 = WeatherActivity.getIntent(context, "ACTION_FROM_WIDGET");
        // NEW_TASK lets the activity start from the widget host outside an activity task, and
        // CLEAR_TASK clears that task first, so a tap always opens a fresh WeatherActivity.
        intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent pendingIntent1 = PendingIntent.getActivity(context, 0,
                intent1, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        widgetViews.setOnClickPendingIntent(R.id.view_widget_root_small, pendingIntent1);
    }

}
