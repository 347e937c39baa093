/*
 * Builds the default widget lineup on a background thread, then creates and attaches the widget
 * views on the main thread. loadWidgets chains the steps with RxJava: loadWidgetConfigs rewrites
 * and commits widgetList on an io thread and emits its configs once, and addWidgets turns each
 * config into an attached view. Errors that reach the subscriber are only logged.
 */
package com.brinedor.locker.lockwidget.container;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.brinedor.locker.lockwidget.widget.WidgetEnum;
import com.brinedor.locker.lockwidget.widget.WidgetFactory;
import com.brinedor.locker.lockwidget.widget.base.BaseWidget;
import com.brinedor.locker.lockwidget.widget.base.WidgetConfig;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DefaultWidgetGroupManager extends WidgetGroupManager
{
    public DefaultWidgetGroupManager(Context context)
    {
        super(context);
    }

    @Override
    protected void loadWidgets()
    {
        Observable.<List<WidgetConfig>>create(this::loadWidgetConfigs)
         .subscribeOn(Schedulers.io())
         .observeOn(AndroidSchedulers.mainThread())
         .subscribe(this::addWidgets,
                 DefaultWidgetGroupManager::logError);
    }

    /**
     * this method will be called on a background thread
     */
    private void loadWidgetConfigs(Subscriber<? super List<WidgetConfig>> subscriber)
    {
        List<WidgetConfig> configs = widgetList.getConfigs(false);
        if (!configs.isEmpty())
        {
            configs.clear();
        }
        widgetList.addWidget(WidgetFactory.create(WidgetEnum.TIME));
        widgetList.addWidget(WidgetFactory.create(WidgetEnum.GAME));
        widgetList.addWidget(WidgetFactory.create(WidgetEnum.AD));
        // The recent-apps widget is added only up to API level 23 (Android 6.0); on newer releases
        // the lineup has four widgets instead of five.
        if (Build.VERSION.SDK_INT <= 23) {
            widgetList.addWidget(WidgetFactory.create(WidgetEnum.RECENT_APP));
        }
        widgetList.addWidget(WidgetFactory.create(WidgetEnum.NEWS));

        // The commit runs before the configs are read again and emitted, so the subscriber gets
        // the list as it stands after the commit.
        widgetList.commit();
        subscriber.onNext(widgetList.getConfigs(false));
        subscriber.onCompleted();
    }

    /**
     * this method will be called on UI thread
     */
    private void addWidgets(List<WidgetConfig> configs)
    {
        for (WidgetConfig config : configs)
        {
            BaseWidget w = createWidget(config);
            // createWidget can return null for a config, and that config is skipped instead of
            // attached.
            if (w != null)
            {
                attachWidget(w, false);
            }
        }
    }

    private static void logError(Throwable throwable)
    {
        Log.e("throwable", "throwable: ", throwable);
    }
}
