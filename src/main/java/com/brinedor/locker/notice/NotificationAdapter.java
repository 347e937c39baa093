package com.brinedor.locker.notice;

import android.annotation.TargetApi;
import android.app.Notification;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.service.notification.StatusBarNotification;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.brinedor.locker.Utils.NotificationMonitorUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Notifications caught by the listener service, newest first (row 0 is the last list entry).
 */
@TargetApi(Build.VERSION_CODES.KITKAT)
public class NotificationAdapter extends BaseAdapter {
    private final Context context;
    private List<StatusBarNotification> data;

    public NotificationAdapter(Context context, List<StatusBarNotification> data) {
        this.context = context;
        this.data = data != null ? data : new ArrayList<StatusBarNotification>();
    }

    public void updateData(List<StatusBarNotification> data) {
        this.data = data != null ? data : new ArrayList<StatusBarNotification>();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public StatusBarNotification getItem(int position) {
        return data.get(data.size() - 1 - position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NotificationRowView row = convertView instanceof NotificationRowView
                ? (NotificationRowView) convertView : new NotificationRowView(context);
        StatusBarNotification sbn = getItem(position);
        Notification n = sbn.getNotification();
        CharSequence title = null;
        CharSequence text = null;
        Bundle extras = n.extras;
        if (extras != null) {
            title = extras.getCharSequence(Notification.EXTRA_TITLE);
            text = extras.getCharSequence(Notification.EXTRA_TEXT);
        }
        if (title == null && text == null) {
            text = n.tickerText;
        }
        row.bind(NotificationMonitorUtils.getNotificationIcon(context, context.getPackageManager(), sbn),
                title, text, sbn.getPostTime());
        return row;
    }
}
