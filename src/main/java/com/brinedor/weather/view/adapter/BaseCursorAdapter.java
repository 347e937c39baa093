/*
 * Binds rows from an ItemCursor that the owner replaces through swapCursor; until a cursor is
 * given, the list is empty. Subclasses create the holders and receive the listener passed to the
 * constructor. Binding moves the cursor to the row's position before reading the item there.
 */
package com.brinedor.weather.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.ViewGroup;

import com.brinedor.weather.alarmclock.AlarmItem;
import com.brinedor.weather.alarmclock.adapter.ItemListener;
import com.brinedor.weather.alarmclock.adapter.ItemViewHolder;
import com.brinedor.weather.alarmclock.data.ItemCursor;

/**
 * RecyclerView adapter over an item cursor. Stable ids are the cursor's row ids; clicks reach the
 * listener through the holders.
 */
public abstract class BaseCursorAdapter<T extends AlarmItem, VH extends ItemViewHolder<T>, C extends ItemCursor<T>>
        extends RecyclerView.Adapter<VH> {

    private static final String TAG = "BaseCursorAdapter";
    private final ItemListener<T> listener;
    private C cursor;

    public BaseCursorAdapter(ItemListener<T> listener) {
        this.listener = listener;
        setHasStableIds(true);
    }

    protected abstract VH onCreateViewHolder(ViewGroup parent, ItemListener<T> listener, int viewType);

    @Override
    public final VH onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateViewHolder(parent, listener, viewType);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        // If the cursor cannot reach the position, the failure is logged and the holder keeps
        // whatever it last showed.
        if (!cursor.moveToPosition(position)) {
            Log.e(TAG, "Failed to bind item at position " + position);
            return;
        }
        holder.onBind(cursor.getItem());
    }

    @Override
    public final int getItemCount() {
        return cursor == null ? 0 : cursor.getCount();
    }

    @Override
    public final long getItemId(int position) {
        // Without a cursor, or at an unreachable position, this falls back to RecyclerView's
        // default id, NO_ID (-1).
        return (cursor == null || !cursor.moveToPosition(position)) ?
                super.getItemId(position) : cursor.getId();
    }

    /**
     * Shows the new cursor and closes the old one.
     */
    public final void swapCursor(C newCursor) {
        // Passing the current cursor again does nothing, so it is never closed while still shown.
        // Passing null closes the old cursor and empties the list.
        if (cursor != newCursor) {
            if (cursor != null) {
                cursor.close();
            }
            cursor = newCursor;
            notifyDataSetChanged();
        }
    }

    public final C getCursor() {
        return cursor;
    }
}
