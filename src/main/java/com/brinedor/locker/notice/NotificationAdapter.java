/*
 * Fills NotificationListAdapter rows from StatusBarNotification objects, taking the title and body
 * from the notification's extras and the icon from NotificationMonitorUtils. Row order and view
 * reuse are left to the base class.
 */
package com.brinedor.locker.notice;

import android.annotation.TargetApi;
import android.app.Notification;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.service.notification.StatusBarNotification;

import com.brinedor.locker.Utils.NotificationMonitorUtils;

import java.util.List;

/**
 * Notifications caught by the listener service, newest first (row 0 is the last list entry).
 */
@TargetApi(Build.VERSION_CODES.KITKAT)
public class NotificationAdapter extends NotificationListAdapter<StatusBarNotification> {

    public NotificationAdapter(Context context, List<StatusBarNotification> data) {
        super(context, data);
    }

    @Override
    protected void bind(NotificationRowView row, StatusBarNotification sbn) {
        Notification n = sbn.getNotification();
        CharSequence title = null;
        CharSequence text = null;
        Bundle extras = n.extras;
        // Notification.extras exists from API 19, matching the KITKAT target, and may be null.
        if (extras != null) {
            title = extras.getCharSequence(Notification.EXTRA_TITLE);
            text = extras.getCharSequence(Notification.EXTRA_TEXT);
        }
        // Only when both values are missing is the ticker text shown as the body, e.g. for a
        // notification that sets only a ticker; the title then stays null.
        if (title == null && text == null) {
            text = n.tickerText;
        }
        // The icon lookup uses the base class's context, and the post time is passed in epoch
        // milliseconds as getPostTime returns it.
        row.bind(NotificationMonitorUtils.getNotificationIcon(context, context.getPackageManager(), sbn),
                title, text, sbn.getPostTime());
    }
}
