package com.brinedor.locker.notice;

import android.content.Context;

import com.brinedor.locker.Utils.AppUtils;

import java.util.List;

/**
 * Notifications caught by the accessibility service, newest first (row 0 is the last list entry).
 */
public class NotificationAdapter2 extends NotificationListAdapter<NotificationMode> {

    public NotificationAdapter2(Context context, List<NotificationMode> data) {
        super(context, data);
    }

    @Override
    protected void bind(NotificationRowView row, NotificationMode mode) {
        row.bind(AppUtils.getAppIcon(context, mode.packageName), mode.title, mode.content, mode.eventTime);
    }
}
