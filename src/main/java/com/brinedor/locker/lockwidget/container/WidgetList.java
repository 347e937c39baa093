package com.brinedor.locker.lockwidget.container;

import com.brinedor.locker.lockwidget.widget.base.WidgetConfig;

import java.util.List;

/**
 * The ordered list of widget configs shown on the widget page; commit() stores it.
 */
public interface WidgetList {

    /**
     * Returns the live list; reload=true reads it again from storage first.
     */
    List<WidgetConfig> getConfigs(boolean reload);

    void addWidget(WidgetConfig config);

    void commit();
}
