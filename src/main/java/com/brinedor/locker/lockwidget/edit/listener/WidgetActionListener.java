package com.brinedor.locker.lockwidget.edit.listener;

import com.brinedor.locker.lockwidget.widget.base.WidgetConfig;

/**
 * Add / remove actions of the widget edit list.
 */
public interface WidgetActionListener {

    void onAddWidget(WidgetConfig widgetConfig);

    void onRemoveWidget(WidgetConfig widgetConfig);
}
