package com.brinedor.locker.lockwidget.widget;

import android.os.Bundle;

/**
 * EventBus message sent by a lock-screen widget to its host. Codes: 2 = open the app whose
 * launch Intent is in the bundle under "widget_bundle_key_open_app", 3 = show more news.
 */
public class WidgetEvent {

    public static final int CODE_OPEN_APP = 2;
    public static final int CODE_MORE_NEWS = 3;
    public static final String KEY_OPEN_APP = "widget_bundle_key_open_app";

    public final int code;
    public final Bundle data;

    public WidgetEvent(int code, Bundle data) {
        this.code = code;
        this.data = data;
    }
}
