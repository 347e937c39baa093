/*
 * Lists the widget kinds, each paired with a fixed integer type code from zero to four that
 * getType returns.
 */
package com.brinedor.locker.lockwidget.widget;

public enum WidgetEnum {
    TIME(0),
    GAME(1),
    RECENT_APP(2),
    NEWS(3),
    AD(4),;

    private int type;

    WidgetEnum(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
