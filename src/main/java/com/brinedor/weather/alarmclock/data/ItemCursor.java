package com.brinedor.weather.alarmclock.data;

import android.database.Cursor;
import android.database.CursorWrapper;
import android.provider.BaseColumns;

/**
 * A cursor whose rows each make one item; the row id is the "_id" column.
 */
public abstract class ItemCursor<T> extends CursorWrapper {

    public ItemCursor(Cursor cursor) {
        super(cursor);
    }

    /**
     * The item at the current position, or null when the cursor is before the first or after
     * the last row.
     */
    public abstract T getItem();

    public long getId() {
        if (isBeforeFirst() || isAfterLast()) {
            return -1;
        }
        return getLong(getColumnIndexOrThrow(BaseColumns._ID));
    }
}
