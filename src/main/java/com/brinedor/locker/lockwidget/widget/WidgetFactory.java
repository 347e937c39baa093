/*
 * Maps each WidgetEnum kind to a new WidgetConfig naming the widget class to build, its title
 * string and its icon drawable. create does all the work; createWidgetConfig and getConfig return
 * exactly what create returns. A null type, or a kind with no case, yields null, so callers have
 * to handle a missing config.
 */
package com.brinedor.locker.lockwidget.widget;

import com.brinedor.locker.R;
import com.brinedor.locker.lockwidget.widget.base.WidgetConfig;
import com.brinedor.locker.lockwidget.widget.game.GameAdWidget;
import com.brinedor.locker.lockwidget.widget.game.GameWidget;
import com.brinedor.locker.lockwidget.widget.news.NewsWidget;
import com.brinedor.locker.lockwidget.widget.recentapp.RecentAppWidget;
import com.brinedor.locker.lockwidget.widget.time.TimeWidget;

/**
 * Builds the config (widget class, title and icon) of each lock-screen widget kind.
 */
public class WidgetFactory {

    /**
     * Private so the class is used only through its static methods.
     */
    private WidgetFactory() {
    }

    public static WidgetConfig create(WidgetEnum type) {
        if (type == null) {
            return null;
        }
        // A new config is built on every call, so changing one returned object does not affect any
        // other caller.
        WidgetConfig config = new WidgetConfig();
        // The type is set before the switch, but the object is dropped when the default branch
        // returns null.
        config.setWidgetType(type);
        switch (type) {
            case TIME:
                // The widget class is stored by its name string, not as a Class object.
                config.setWidgetClassName(TimeWidget.class.getName());
                config.setWidgetNameId(R.string.widget_title_time);
                config.setWidgetIconId(R.drawable.ic_widget_time);
                break;
            case GAME:
                config.setWidgetClassName(GameWidget.class.getName());
                config.setWidgetNameId(R.string.widget_title_game);
                config.setWidgetIconId(R.drawable.icon_left_game);
                break;
            case RECENT_APP:
                config.setWidgetClassName(RecentAppWidget.class.getName());
                config.setWidgetNameId(R.string.widget_title_recent_app);
                config.setWidgetIconId(R.drawable.ic_widget_recent_app);
                break;
            case NEWS:
                config.setWidgetClassName(NewsWidget.class.getName());
                config.setWidgetNameId(R.string.widget_title_news);
                config.setWidgetIconId(R.drawable.ic_widget_news);
                break;
            case AD:
                // The AD kind is shown by GameAdWidget from the game package, a class separate
                // from the GAME kind's GameWidget.
                config.setWidgetClassName(GameAdWidget.class.getName());
                config.setWidgetNameId(R.string.widget_title_ad);
                config.setWidgetIconId(R.drawable.ic_widget_ad);
                break;
            // Reached by any enum constant without a case above, including constants added to
            // WidgetEnum later.
            default:
                return null;
        }
        return config;
    }

    public static WidgetConfig createWidgetConfig(WidgetEnum type) {
        return create(type);
    }

    public static WidgetConfig getConfig(WidgetEnum type) {
        return create(type);
    }
}
