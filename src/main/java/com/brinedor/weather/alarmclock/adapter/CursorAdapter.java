/*
 * Base RecyclerView adapter that reads alarm items from a swappable ItemCursor. On bind it moves
 * the cursor to the position and hands that row's item to the holder's onBind, while subclasses
 * build holders that receive the shared ItemListener. Item count and stable IDs also come from the
 * cursor, and the list is empty while no cursor is set. swapCursor owns the cursor: it closes the
 * previous one and refreshes the whole list.
 */
package com.brinedor.weather.alarmclock.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.ViewGroup;

import com.brinedor.weather.alarmclock.AlarmItem;
import com.brinedor.weather.alarmclock.data.ItemCursor;

public abstract class CursorAdapter<T extends AlarmItem, VH extends ItemViewHolder<T>, C extends ItemCursor<T>>
        extends RecyclerView.Adapter {

    private static final String TAG = "BaseCursorAdapter";
    private final ItemListener<T> listener;
    private C cursor;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((VH) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        return createHolder(parent, position);
    }

    public CursorAdapter(ItemListener<T> listener) {
        this.listener = listener;
        setHasStableIds(true);
    }

    public VH createHolder(ViewGroup parent, int position) {
        return createHolder(parent, listener, position);
    }

    public final void bindItem(VH holder, int position) {
        // No null check is done here; binding relies on getItemCount returning 0 while no cursor
        // is set, so RecyclerView never asks for a row then.
        if (!cursor.moveToPosition(position)) {
            Log.e(TAG, "Failed to bind item at position " + position);
        } else {
            T item = cursor.getItem();
            holder.onBind(item);
        }
    }

    @Override
    public final int getItemCount() {
        return (cursor == null) ? 0 : cursor.getCount();
    }

    @Override
    public final long getItemId(int position) {
        // Falls back to the base ID when there is no cursor or the position can't be reached;
        // stable IDs only work if cursor.getId is unique per row.
        return (cursor == null || !cursor.moveToPosition(position)) ?
                super.getItemId(position) : cursor.getId();
    }

    public final void swapCursor(C newCursor) {
        // Swapping in the same cursor does nothing, so a cursor still in use is never closed by
        // mistake.
        if (cursor != newCursor) {
            if (cursor != null) {
                cursor.close();
            }
            cursor = newCursor;
            notifyDataSetChanged();
        }
    }

    protected abstract VH createHolder(ViewGroup parent, ItemListener<T> listener,
                                       int position);
}
