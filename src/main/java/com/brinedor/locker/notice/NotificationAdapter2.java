package com.brinedor.locker.notice;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.brinedor.locker.Utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Notifications caught by the accessibility service, newest first (row 0 is the last list entry).
 */
public class NotificationAdapter2 extends BaseAdapter {
    private final Context context;
    private List<NotificationMode> data;

    public NotificationAdapter2(Context context, List<NotificationMode> data) {
        this.context = context;
        this.data = data != null ? data : new ArrayList<NotificationMode>();
    }

    public void updateData(List<NotificationMode> data) {
        this.data = data != null ? data : new ArrayList<NotificationMode>();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public NotificationMode getItem(int position) {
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
        NotificationMode mode = getItem(position);
        row.bind(AppUtils.getAppIcon(context, mode.packageName), mode.title, mode.content, mode.eventTime);
        return row;
    }
}
