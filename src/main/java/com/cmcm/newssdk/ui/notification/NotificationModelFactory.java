/*
 * Static entry points that make NewsBreakingModel instances, with or without a host-supplied
 * PendingIntent to fire on tap.
 */
package com.cmcm.newssdk.ui.notification;

import android.app.PendingIntent;

public class NotificationModelFactory {

    public static NewsBreakingModel create(String from) {
        return new NewsBreakingModel(from, null);
    }

    public static NewsBreakingModel create(String from, PendingIntent intent) {
        return new NewsBreakingModel(from, intent);
    }
}
