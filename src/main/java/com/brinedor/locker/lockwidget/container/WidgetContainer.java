package com.brinedor.locker.lockwidget.container;

import android.view.View;

/**
 * A view that holds the widget views of the lock-screen widget page.
 */
public interface WidgetContainer {

    void addWidget(View widget);

    void removeWidget(View targetWidget);

    void swapWidgets(View first, View second);
}
