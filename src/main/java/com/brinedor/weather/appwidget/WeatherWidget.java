/*
 * Renders the home-screen weather widget from a WeatherSetModel and handles the widget's
 * broadcasts. A current-weather broadcast carries the data into updateWidgetWithData, which fills
 * one shared RemoteViews and pushes it at once. Glide image loads and an Rx crop-and-blur chain
 * then change that same RemoteViews and push it again through pushViews as each bitmap arrives. A
 * refresh click swaps the refresh button for a progress view for five seconds, with start and end
 * events posted on RxBus around the timer. Lifecycle callbacks keep the enabled flag, the periodic
 * refresh schedule and the widget service in step with whether any widget remains.
 */
package com.brinedor.weather.appwidget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.RemoteViews;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.AppWidgetTarget;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.brinedor.locker.R;
import com.brinedor.locker.activity.WeatherActivity;
import com.brinedor.weather.api.model.WeatherDailyModel;
import com.brinedor.weather.api.model.WeatherModel;
import com.brinedor.weather.api.model.WeatherSetModel;
import com.brinedor.weather.base.message.Message2;
import com.brinedor.weather.base.message.RxBus;
import com.brinedor.weather.base.format.Analytics;
import com.brinedor.weather.base.format.BitmapBlurUtil;
import com.brinedor.weather.base.format.FontProvider;
import com.brinedor.weather.base.format.ImageUtils;
import com.brinedor.weather.base.format.NetworkUtils;
import com.brinedor.weather.base.format.TimeFormat;
import com.brinedor.weather.receiver.PeriodicRefreshReceiver;
import com.brinedor.weather.rxkit.RxSchedulers;
import com.brinedor.weather.settings.WeatherSettings;

import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import rx.Observable;
import rx.Subscriber;

/**
 * Weather widget
 */
public class WeatherWidget extends AppWidgetProvider {

    private static final String TAG = "WeatherWidget";



    @Override
    public void onReceive(final Context context, final Intent intent) {
        String action = intent.getAction();
        int widgetCount;
        try {
            // Counts the placed instances of this provider; if the lookup throws, the broadcast is
            // dropped, including the disable broadcast.
            widgetCount = AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, WeatherWidget.class)).length;
        } catch (Exception e) {
            return;
        }
        // When no instance of this provider exists, or the lookup throws, broadcasts are
        // dropped here, except the disable broadcast, which still reaches super.onReceive.
        if ((widgetCount == 0 && !AppWidgetManager.ACTION_APPWIDGET_DISABLED.equals(action)) || action == null) {
            return;
        }

        switch (action) {
            case "com.brinedor.weather.appwidget.action.ACTION_UPDATE_CURRENT_WEATHER":
                try {
                    // The model travels as a Parcelable under "INTENT_KEY_DATA"; if it is missing,
                    // the update throws and the catch below leaves the widget as it was.
                    final WeatherSetModel weatherWidgetData = intent.getParcelableExtra("INTENT_KEY_DATA");
                    // An id of -1 makes pushViews address every instance through the component
                    // instead of a single widget id.
                    updateWidgetWithData(context, -1, weatherWidgetData);
                } catch (Exception e) {
                }

                break;


            case "com.brinedor.weather.appwidget.action.ACTION_CLICK_REFRESH":
                RemoteViews mView = new RemoteViews(context.getPackageName(), R.layout.widget_weather);
                ComponentName mWidget = new ComponentName(context, WeatherWidget.class);

                // A partial update changes only these two visibilities, so the rest of each
                // instance's current content stays on screen while refreshing.
                mView.setViewVisibility(R.id.img_weather_refresh, View.INVISIBLE);
                mView.setViewVisibility(R.id.widget_pro, View.VISIBLE);

                // Starts the five-second timer that undoes these visibility changes; this happens
                // before the views are pushed.
                scheduleRefreshReset(context);

                AppWidgetManager.getInstance(context).partiallyUpdateAppWidget(
                        AppWidgetManager.getInstance(context).getAppWidgetIds(mWidget), mView);

                RxBus.getInstance().post(new Message2(Message2.EVENT_CODE_WIDGET_REFRESH_START));


                break;

            default:
                // Standard widget broadcasts go to the base class, which dispatches them to
                // onUpdate, onDeleted, onEnabled and onDisabled.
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

    private void scheduleRefreshReset(final Context context) {
        // A new Timer, with its own thread, is created for each refresh click; the task cancels it
        // after running so that thread ends.
        final Timer timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                RemoteViews mView = new RemoteViews(context.getPackageName(), R.layout.widget_weather);
                ComponentName mWidget = new ComponentName(context, WeatherWidget.class);

                mView.setViewVisibility(R.id.img_weather_refresh, View.VISIBLE);
                mView.setViewVisibility(R.id.widget_pro, View.INVISIBLE);

                AppWidgetManager.getInstance(context).partiallyUpdateAppWidget(
                        AppWidgetManager.getInstance(context).getAppWidgetIds(mWidget), mView);

                // Posts the end event only after the refresh button has been restored, pairing
                // with the start event posted from onReceive.
                RxBus.getInstance().post(new Message2(Message2.EVENT_CODE_WIDGET_REFRESH_END));
                timer.cancel();

            }
        };

        // For 5000 ms the progress view replaces the refresh button, whether or not new data
        // arrives in that time.
        long delay = 5000;
        timer.schedule(task, delay);

        PeriodicRefreshReceiver.scheduleWidgetRefresh(context);

    }

    /**
     * 未取得数据
     */
    private void showEmptyMessage(final Context context, final int appWidgetId) {
        // Error state: both the empty layout and the content are hidden, and only the message text
        // shows.
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_weather);
        ComponentName componentName = new ComponentName(context, WeatherWidget.class);

        views.setViewVisibility(R.id.ly_empty, View.GONE);
        views.setViewVisibility(R.id.ly_content, View.GONE);
        views.setViewVisibility(R.id.tv_empty_msg, View.VISIBLE);

        pushViews(context, views, componentName, appWidgetId);
    }


    /**
     * 无数据
     */
    private void showNoDataState(final Context context, final int appWidgetId) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_weather);
        ComponentName componentName = new ComponentName(context, WeatherWidget.class);

        // No-data state: the empty layout with its refresh button shows instead of the content.
        views.setViewVisibility(R.id.ly_empty, View.VISIBLE);
        views.setViewVisibility(R.id.ly_content, View.GONE);
        views.setViewVisibility(R.id.tv_empty_msg, View.GONE);

        Intent refreshIntent = new Intent(context, WeatherWidgetService.class);
        refreshIntent.setAction("ACTION_REQUEST_ALL_WEATHER_DATA");

        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for this service intent
        // and replaces its contents on each call.
        views.setOnClickPendingIntent(R.id.btn_refresh, PendingIntent.getService(
                context,
                0,
                refreshIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
        ));

        pushViews(context, views, componentName, appWidgetId);
    }


    /**
     * 更新widget
     **/
    private synchronized void updateWidgetWithData(final Context context, final int appWidgetId, final WeatherSetModel weatherWidgetData) throws Exception {
        final RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_weather);
        // Click handlers go onto the fresh RemoteViews first, because each push of this object
        // replaces the widget's whole layout.
        bindClickIntents(context, views);

        final ComponentName componentName = new ComponentName(context, WeatherWidget.class);

        //当前天气数据
        final WeatherModel currentModel = weatherWidgetData.getWeatherModel();

        // Switches the layout from the empty state to content before any data is bound.
        views.setViewVisibility(R.id.ly_empty, View.INVISIBLE);
        views.setViewVisibility(R.id.tv_empty_msg, View.INVISIBLE);
        views.setViewVisibility(R.id.ly_content, View.VISIBLE);

        if (currentModel != null) {
            Glide.with(context)
                    .load(currentModel.getWeatherWidgetBg())
                    .asBitmap()
                    .centerCrop()
                    .listener(new RequestListener<String, Bitmap>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                            // Returning false lets Glide still deliver the bitmap or error to the
                            // AppWidgetTarget.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            // The blur runs in addition to the plain background, which the
                            // AppWidgetTarget still receives because false is returned.
                            applyBlurredBackground(views, componentName, appWidgetId, context, resource);
                            return false;
                        }
                    }).into(new AppWidgetTarget(context, views, R.id.img_weather_bg, componentName));

            Glide.with(context)
                    .load(currentModel.getWeatherNewIcon())
                    .asBitmap()
                    .centerCrop()
                    .into(new AppWidgetTarget(context, views, R.id.img_weather_icon, componentName));


            //设置温度
            views.setTextViewText(R.id.tv_weather_desc, currentModel.getWeatherDesc());

            // Unit setting 1 selects the Fah getters, and every other value selects the default
            // getters; the int cast truncates toward zero, e.g. 21.7 becomes 21 and -3.6 becomes
            // -3.
            if (WeatherSettings.getTempUnit() == 1) {
                // The temperature is drawn into a bitmap with FontProvider's default font at 64 dp
                // in opaque white, so the widget can show that font.
                views.setImageViewBitmap(R.id.tv_temp_value,
                        ImageUtils.createTextBitmap(context,
                                String.format(Locale.ENGLISH, "%d°", (int) currentModel.getCurrentTempFah()),
                                FontProvider.getDefault(),
                                NetworkUtils.dpToPx(context, 64),
                                0xFFFFFFFF));
            } else {
                views.setImageViewBitmap(R.id.tv_temp_value,
                        ImageUtils.createTextBitmap(context,
                                String.format(Locale.ENGLISH, "%d°", (int) currentModel.getCurrentTemp()),
                                FontProvider.getDefault(),
                                NetworkUtils.dpToPx(context, 64),
                                0xFFFFFFFF));
            }

            //设置城市
            views.setTextViewText(R.id.tv_city, currentModel.getCity());

        }

        //每日天气数据
        final WeatherDailyModel dailyModel = weatherWidgetData.getDailyModel();
        if (dailyModel != null && dailyModel.getWeathers() != null) {
            List<WeatherDailyModel.WeatherDailyInfo> dailyWeathers;

            // Keeps at most five days; with seven days, entry 0 feeds the max/min text and entries
            // 1 to 4 become grid items.
            if (dailyModel.getWeathers().size() > 5) {
                dailyWeathers = dailyModel.getWeathers().subList(0, 5);
            } else {
                dailyWeathers = dailyModel.getWeathers();
            }


            // Clears earlier day items so repeated updates do not add them to the grid a second
            // time.
            views.removeAllViews(R.id.grid_daily_weather);
            for (int i = 0; i < dailyWeathers.size(); i++) {
                final WeatherDailyModel.WeatherDailyInfo dailyWeather = dailyWeathers.get(i);
                // The first day supplies only today's max/min line and adds no grid item.
                if (i == 0) {
                    //设置最高最低温
                    if (WeatherSettings.getTempUnit() == 1) {
                        views.setTextViewText(R.id.tv_temp_max_min, String.format(Locale.ENGLISH, "%d°/%d°", (int) dailyWeather.getTempMaxFah(), (int) dailyWeather.getTempMinFah()));
                    } else {
                        views.setTextViewText(R.id.tv_temp_max_min, String.format(Locale.ENGLISH, "%d°/%d°", (int) dailyWeather.getTempMax(), (int) dailyWeather.getTempMin()));
                    }

                } else {
                    final RemoteViews itemViews = new RemoteViews(context.getPackageName(), R.layout.widget_weather_item);
                    itemViews.setTextViewText(R.id.tv_week_day, TimeFormat.formatWeekday(dailyWeather.getDt()));

                    if (WeatherSettings.getTempUnit() == 1) {
                        itemViews.setTextViewText(R.id.tv_item_temp, String.format(Locale.ENGLISH, "%d°", (int) dailyWeather.getTempDayFah()));
                    } else {
                        itemViews.setTextViewText(R.id.tv_item_temp, String.format(Locale.ENGLISH, "%d°", (int) dailyWeather.getTempDay()));
                    }

                    // The item is added before its icon loads; once the icon arrives, it is set on
                    // the nested item views and the whole parent layout is pushed again.
                    views.addView(R.id.grid_daily_weather, itemViews);

                    Glide.with(context)
                            .load(dailyWeather.getWeatherNewIcon())
                            .asBitmap()
                            .dontAnimate()
                            .into(new SimpleTarget<Bitmap>() {

                                @Override
                                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                    itemViews.setImageViewBitmap(R.id.img_weather_item_icon, resource);
                                    pushViews(context, views, componentName, appWidgetId);
                                }
                            });
                }

            }

        }

        // Restores the refresh button, ending any progress state from a refresh click.
        views.setViewVisibility(R.id.img_weather_refresh, View.VISIBLE);
        views.setViewVisibility(R.id.widget_pro, View.INVISIBLE);

        final AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        // The first push always goes to every instance through the component, whatever appWidgetId
        // is; later asynchronous pushes go through pushViews.
        appWidgetManager.updateAppWidget(componentName, views);

    }

    /**
     * 设置模糊背景
     */
    void applyBlurredBackground(final RemoteViews views, final ComponentName componentName, final int appWidgetId, final Context context, final Bitmap resource) {
        // Skips blurring when Glide delivered no usable bitmap.
        if (resource != null && !resource.isRecycled()) {
            // Crops the bottom strip, blurs it, and hands it to setBlurBackground;
            // RxSchedulers.io() sets the threads, and any error goes to ignoreError.
            Observable.<Bitmap>create(subscriber -> cropBitmapBottom(context, resource, subscriber))
                    .map(bitmap -> blurBitmap(context, bitmap))
                    .compose(RxSchedulers.io())
                    .subscribe(
                            bitmapBlured -> setBlurBackground(views, context, componentName, appWidgetId, bitmapBlured),
                            WeatherWidget::ignoreError);
        }

    }

    /**
     * Emits the part of the bitmap that lies behind the bottom 40 dp of a 117.6 dp tall widget,
     * scaled to the bitmap's own height.
     */
    static void cropBitmapBottom(Context context, Bitmap bitmap, Subscriber<? super Bitmap> subscriber) {
        int widgetHeight = NetworkUtils.dpToPx(context, 117.6f);
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();

        int cropHeight = NetworkUtils.dpToPx(context, 40);

        // Float math keeps the ratio from truncating early; if the dp values convert to 294 and
        // 100 px, a 1000 px tall bitmap gives cropY = 194*1000/294 = 659.
        int cropY = (int) ((float) (widgetHeight - cropHeight) * bitmapHeight / widgetHeight);
        // With the same numbers the height is 1000*100/294 = 340, so the strip covers rows 659 to
        // 998 of the source.
        int cropNewHeight = (int) ((float) bitmapHeight * cropHeight / widgetHeight);

        Bitmap cropedBitmap = Bitmap.createBitmap(bitmap, 0, cropY, bitmapWidth, cropNewHeight);

        if (cropedBitmap != null && !cropedBitmap.isRecycled()) {
            subscriber.onNext(cropedBitmap);
        }

        // Completes even when nothing was emitted, so the chain ends without a background change;
        // an exception thrown here goes to the error handler instead.
        subscriber.onCompleted();

    }


    static Bitmap blurBitmap(Context context, Bitmap source) {
        // Blurs with a radius of 19 through BitmapBlurUtil.
        Bitmap bitmapBlured = BitmapBlurUtil.blur(context, source, 19);
        if (source != null && !source.isRecycled()) {
            // The cropped input bitmap is recycled here, after the blur has produced its result.
            source.recycle();
        }
        return bitmapBlured;
    }

    private void setBlurBackground(final RemoteViews views, final Context context, final ComponentName componentName, final int appWidgetId, final Bitmap bitmapBlured) {
        // Sets the blurred strip on the shared RemoteViews, so the next push carries it along with
        // everything set earlier.
        views.setImageViewBitmap(R.id.img_blur, bitmapBlured);
        pushViews(context, views, componentName, appWidgetId);
    }

    /**
     * Error handler for the blur chain; on failure the blurred background is not updated.
     */
    static void ignoreError(Throwable throwable) {

    }


    /**
     * 更新Widget
     */
    private void pushViews(final Context context, final RemoteViews remoteViews, final ComponentName componentName, final int appWidgetId) {
        try {
            final AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);

            // -1 means all instances of this provider; any other value updates that one widget id.
            if (appWidgetId == -1) {
                appWidgetManager.updateAppWidget(componentName, remoteViews);
            } else {
                appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
            }
        } catch (OutOfMemoryError | Exception e) {
            // On any failure, including running out of memory, the method asks for garbage
            // collection and relies on the next periodic refresh to redraw.
            System.gc();
            PeriodicRefreshReceiver.scheduleWidgetRefresh(context);
        }
    }

    @Override
    public void onDeleted(final Context context, final int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);

        // Stopping happens only once no widget of any kind is left, according to WeatherSettings.
        if (!WeatherSettings.hasAnyWidget()) {
            // 无widget,停止服务
            WeatherWidgetService.stopWidgetService(context);
            PeriodicRefreshReceiver.cancelWidgetRefresh(context);
        }
    }

    @Override
    public void onEnabled(final Context context) {
        super.onEnabled(context);

        // Runs when the first instance of this provider is placed; it records the event, marks the
        // widget enabled and starts periodic refresh.
        Analytics.logEventWithParam("widget2桌面小部件","使用情况","添加小部件");
        WeatherSettings.setAppWidgetEnabled(true);
        PeriodicRefreshReceiver.scheduleWidgetRefresh(context);
    }

    @Override
    public void onDisabled(final Context context) {
        super.onDisabled(context);

        // The enabled flag is cleared before hasAnyWidget is checked.
        WeatherSettings.setAppWidgetEnabled(false);
        if (!WeatherSettings.hasAnyWidget()) {
            // 无widget,停止服务
            WeatherWidgetService.stopWidgetService(context);
            PeriodicRefreshReceiver.cancelWidgetRefresh(context);
        }
    }


    /**
     * 绑定点击事件
     **/
    private void bindClickIntents(final Context context, RemoteViews views) {
        // The broadcast is limited to this app's package and carries the action handled by the
        // refresh branch of onReceive.
        Intent refreshIntent = new Intent("com.brinedor.weather.appwidget.action.ACTION_CLICK_REFRESH").setPackage(context.getPackageName());
        PendingIntent refreshPendingIntent = PendingIntent.getBroadcast(
                context,
                0, refreshIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // Only the refresh icon gets the refresh broadcast; a tap elsewhere on the root view opens
        // the app.
        views.setOnClickPendingIntent(R.id.img_weather_refresh, refreshPendingIntent);

        Intent openAppIntent = WeatherActivity.getIntent(context, "ACTION_FROM_WIDGET");
        // NEW_TASK is needed because the activity is started from outside any activity; CLEAR_TASK
        // replaces whatever task the app already had.
        openAppIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        openAppIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);

        PendingIntent openAppPendingIntent = PendingIntent.getActivity(context, 0, openAppIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        views.setOnClickPendingIntent(R.id.view_widget_root, openAppPendingIntent);
    }


}
