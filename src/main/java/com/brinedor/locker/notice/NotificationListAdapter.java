/*
 * Shows a list of caught notifications in a list view in reverse list order, letting each subclass
 * fill one NotificationRowView per row through bind(). getView reuses the convert view when it
 * already is a row, then binds the mirrored item, so bind() must set every field of the row.
 */
package com.brinedor.locker.notice;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Caught notifications, newest first (row 0 is the last list entry), each shown in a
 * NotificationRowView.
 */
public abstract class NotificationListAdapter<T> extends BaseAdapter {
    protected final Context context;
    private List<T> data;

    protected NotificationListAdapter(Context context, List<T> data) {
        this.context = context;
        // A null list is swapped for an empty one, so getCount and getItem never meet null.
        this.data = data != null ? data : new ArrayList<T>();
    }

    public void updateData(List<T> data) {
        this.data = data != null ? data : new ArrayList<T>();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public T getItem(int position) {
        // Position is mirrored: with 5 entries, position 0 reads index 4 and position 4 reads
        // index 0.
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
        bind(row, getItem(position));
        return row;
    }

    protected abstract void bind(NotificationRowView row, T item);
}
