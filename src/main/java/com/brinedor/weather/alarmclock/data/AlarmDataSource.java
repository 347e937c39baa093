/*
 * Turns the current row of an alarms-table cursor into a new Alarm, one object per getItem call.
 * The caller moves the cursor, as AlarmStore does with moveToFirst or moveToNext. Each column is
 * looked up by name, so a missing column throws.
 */
package com.brinedor.weather.alarmclock.data;

import android.database.Cursor;

import com.brinedor.weather.alarmclock.Alarm;

import static com.brinedor.weather.alarmclock.data.AlarmDatabaseHelper.*;

/**
 * Rows of the alarms table read as Alarm objects.
 */
public class AlarmDataSource extends ItemCursor<Alarm> {

    public AlarmDataSource(Cursor cursor) {
        super(cursor);
    }

    @Override
    public Alarm getItem() {
        // Outside the rows there is nothing to read, so null is returned, as ItemCursor promises.
        if (isBeforeFirst() || isAfterLast()) {
            return null;
        }
        Alarm alarm = new Alarm();
        alarm.setId(getLong(getColumnIndexOrThrow(COLUMN_ID)));
        alarm.setHour(getInt(getColumnIndexOrThrow(COLUMN_HOUR)));
        alarm.setMinutes(getInt(getColumnIndexOrThrow(COLUMN_MINUTES)));
        alarm.setRecurringDaysMask(getInt(getColumnIndexOrThrow(COLUMN_RECURRING_DAYS)));
        alarm.setLabel(getString(getColumnIndexOrThrow(COLUMN_LABEL)));
        alarm.setRingtone(getString(getColumnIndexOrThrow(COLUMN_RINGTONE)));
        // Flags are stored as integers and any non-zero value reads as true, so both 1 and 2 mean
        // on.
        alarm.setVibrates(getInt(getColumnIndexOrThrow(COLUMN_VIBRATES)) != 0);
        alarm.setEnabled(getInt(getColumnIndexOrThrow(COLUMN_ENABLED)) != 0);
        alarm.setEnableSnooze(getInt(getColumnIndexOrThrow(COLUMN_ENABLE_SNOOZE)) != 0);
        alarm.setSnoozing(getLong(getColumnIndexOrThrow(COLUMN_SNOOZING_UNTIL_MILLIS)));
        return alarm;
    }
}
