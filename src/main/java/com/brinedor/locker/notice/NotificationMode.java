package com.brinedor.locker.notice;

import android.app.PendingIntent;

/**
 * A notification caught by the accessibility service: the posting package, title and text split
 * from the ticker, its time and the intent that opens it.
 */
public class NotificationMode {
    public String packageName;
    public String title;
    public String content;
    public long eventTime;
    public int actions;
    public PendingIntent pendingIntent;
}
