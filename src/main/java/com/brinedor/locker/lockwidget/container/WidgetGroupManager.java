/*
 * Connects stored widget configs to a live container. The configs are a Gson-serialized list in
 * private shared preferences, reached through the inner StoredWidgetList, and the list methods of
 * this class delegate to it. Attaching a container runs the subclass's loadWidgets. reload first
 * hides, releases and removes every attached widget, then loads again only if a container is
 * present. Nothing is written to storage until commit is called.
 */
package com.brinedor.locker.lockwidget.container;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.brinedor.locker.lockwidget.widget.base.BaseWidget;
import com.brinedor.locker.lockwidget.widget.base.WidgetConfig;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the stored widget list and the widgets currently attached to the container. Subclasses
 * decide which widgets to load in loadWidgets().
 */
public abstract class WidgetGroupManager implements GroupManager {

    private static final String TAG = "WidgetGroupManager";
    private static final String PREFS_NAME = "lock_screen_widgets";
    private static final String KEY_CONFIGS = "widget_configs";

    protected final Context context;
    protected final WidgetList widgetList;
    private WidgetContainer container;
    private final List<BaseWidget> attachedWidgets = new ArrayList<>();

    public WidgetGroupManager(Context context) {
        // The application context is kept when available, so this manager does not retain the
        // Activity that created it. The given context is used only when it has no application
        // context.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.widgetList = new StoredWidgetList(this.context);
    }

    /**
     * Called once a container is attached, and again on reload().
     */
    protected abstract void loadWidgets();

    @Override
    public void attachContainer(WidgetContainer container) {
        this.container = container;
        loadWidgets();
    }

    @Override
    public void reload() {
        // Release runs even without a container, so the tracked widgets are always cleared.
        // Loading is skipped in that case because attachWidget would do nothing.
        releaseWidgets();
        if (container != null) {
            loadWidgets();
        }
    }

    @Override
    public List<WidgetConfig> getConfigs(boolean reload) {
        return widgetList.getConfigs(reload);
    }

    @Override
    public void addWidget(WidgetConfig config) {
        widgetList.addWidget(config);
    }

    @Override
    public void commit() {
        widgetList.commit();
    }

    /**
     * Instantiates the widget class named by the config. Returns null when it cannot be built.
     */
    public BaseWidget createWidget(WidgetConfig config) {
        if (config == null || TextUtils.isEmpty(config.getWidgetClassName())) {
            return null;
        }
        try {
            // Reflection needs a no-argument constructor. A missing class, a class that is not a
            // BaseWidget, or a failing constructor all end in the catch and return null.
            Class<?> cls = Class.forName(config.getWidgetClassName());
            BaseWidget widget = (BaseWidget) cls.newInstance();
            widget.setWidgetConfig(config);
            return widget;
        } catch (Exception e) {
            Log.e(TAG, "createWidget failed: " + config.getWidgetClassName(), e);
            return null;
        }
    }

    /**
     * Builds the widget's view, adds it to the container and shows it. With animate the view
     * fades in.
     */
    public void attachWidget(BaseWidget widget, boolean animate) {
        if (widget == null || container == null) {
            return;
        }
        // The view is built with the container's own context when the container is a View, and
        // otherwise with the stored application context.
        View view = widget.getView(new WeakReference<>(getViewContext()));
        if (view == null) {
            return;
        }
        if (animate) {
            view.setAlpha(0f);
            // The view fades from transparent to opaque over 300 ms. It is added right after with
            // alpha 0, so it never appears at full opacity before the fade.
            view.animate().alpha(1f).setDuration(300).start();
        }
        // The order is: add to the container, record the widget for later release, then call
        // onShow. This lets a reload hide and remove every widget shown here.
        container.addWidget(view);
        attachedWidgets.add(widget);
        widget.onShow();
    }

    private Context getViewContext() {
        if (container instanceof View) {
            return ((View) container).getContext();
        }
        return context;
    }

    private void releaseWidgets() {
        for (BaseWidget widget : attachedWidgets) {
            // The view is fetched before onHide and onRelease, so it can still be removed from the
            // container afterwards.
            View view = widget.getView(null);
            widget.onHide();
            widget.onRelease();
            if (container != null && view != null) {
                container.removeWidget(view);
            }
        }
        attachedWidgets.clear();
    }

    /**
     * Widget configs stored as Gson JSON in the app's preferences.
     */
    private static class StoredWidgetList implements WidgetList {

        private final Context context;
        private final Gson gson = new Gson();
        private List<WidgetConfig> configs;

        StoredWidgetList(Context context) {
            this.context = context;
        }

        /**
         * The list is read from storage on first use or on reload, then cached. The same list
         * object is returned each time, so callers and addWidget change it in place until commit
         * writes it.
         */
        @Override
        public synchronized List<WidgetConfig> getConfigs(boolean reload) {
            if (configs == null || reload) {
                configs = read();
            }
            return configs;
        }

        @Override
        public synchronized void addWidget(WidgetConfig config) {
            if (config == null) {
                return;
            }
            List<WidgetConfig> list = getConfigs(false);
            if (!list.contains(config)) {
                list.add(config);
            }
        }

        @Override
        public synchronized void commit() {
            SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            sp.edit().putString(KEY_CONFIGS, gson.toJson(getConfigs(false))).apply();
        }

        private List<WidgetConfig> read() {
            List<WidgetConfig> list = null;
            try {
                String json = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(KEY_CONFIGS, null);
                if (!TextUtils.isEmpty(json)) {
                    list = gson.fromJson(json, new TypeToken<ArrayList<WidgetConfig>>() {
                    }.getType());
                }
            } catch (Exception e) {
                Log.e(TAG, "read widget configs failed", e);
            }
            // Missing, empty or unparsable JSON all give an empty mutable list, never null.
            return list != null ? list : new ArrayList<WidgetConfig>();
        }
    }
}
