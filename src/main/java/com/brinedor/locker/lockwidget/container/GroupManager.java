package com.brinedor.locker.lockwidget.container;

/**
 * Loads the widgets of a WidgetList into a WidgetContainer.
 */
public interface GroupManager extends WidgetList {

    void attachContainer(WidgetContainer container);

    void reload();
}
