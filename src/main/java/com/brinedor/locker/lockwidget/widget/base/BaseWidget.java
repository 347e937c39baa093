package com.brinedor.locker.lockwidget.widget.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import java.lang.ref.WeakReference;

/**
 * One widget of the lock-screen widget page. The view is built on the first getView call, then
 * init() / onCreate() run once. onShow / onHide / onRelease are driven by the group manager and
 * forward to onResume / onPause / onDestroy.
 */
public abstract class BaseWidget {

    protected WidgetConfig mWidgetConfig;
    protected WidgetConfig widgetConfig;

    private WeakReference<Context> contextRef;
    private View view;

    public BaseWidget() {
    }

    /**
     * Builds the widget's view. The default delegates to onCreateView.
     */
    protected View createView(LayoutInflater inflater) {
        return onCreateView(inflater);
    }

    protected View onCreateView(LayoutInflater inflater) {
        return null;
    }

    public View getView(WeakReference<Context> contextWeakReference) {
        if (view == null && contextWeakReference != null && contextWeakReference.get() != null) {
            contextRef = contextWeakReference;
            view = createView(LayoutInflater.from(contextWeakReference.get()));
            if (view != null) {
                init();
            }
        }
        return view;
    }

    public void init() {
        onCreate();
    }

    public void onCreate() {
    }

    public void onShow() {
        onResume();
    }

    public void onHide() {
        onPause();
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onRelease() {
        onDestroy();
        view = null;
    }

    public void onDestroy() {
    }

    public void setWidgetConfig(WidgetConfig config) {
        mWidgetConfig = config;
        widgetConfig = config;
    }

    public WidgetConfig getWidgetConfig() {
        return mWidgetConfig != null ? mWidgetConfig : widgetConfig;
    }

    public Context getContext() {
        return contextRef != null ? contextRef.get() : null;
    }
}
