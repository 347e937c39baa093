/*
 * Wraps the alarms table with inserts, updates, deletes and queries. After every write it recounts
 * the enabled alarms into WeatherSettings and posts the change to the optional listener. Reads
 * come back as Alarm objects through AlarmDataSource: queryAlarms hands its open cursor to the
 * caller, and the other reads close theirs.
 */
package com.brinedor.weather.alarmclock.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;

import com.brinedor.weather.alarmclock.Alarm;
import com.brinedor.weather.alarmclock.scheduler.AlarmController;
import com.brinedor.weather.settings.WeatherSettings;

import java.util.ArrayList;
import java.util.List;

import static com.brinedor.weather.alarmclock.data.AlarmDatabaseHelper.*;

/**
 * Reads and writes alarms. A new enabled alarm is handed to the controller to be scheduled. The
 * optional listener hears of each change on the handler's thread (the main thread when null).
 */
public class AlarmStore {

    public interface OnAlarmsChangedListener {
        void onAlarmsChanged();
    }

    private final Context context;
    private final Handler handler;
    private final OnAlarmsChangedListener listener;
    private final AlarmController alarmController;
    private final AlarmDatabaseHelper helper;

    public AlarmStore(Context context, Handler handler, OnAlarmsChangedListener listener,
                      AlarmController alarmController) {
        this.context = context.getApplicationContext();
        this.handler = handler != null ? handler : new Handler(Looper.getMainLooper());
        this.listener = listener;
        this.alarmController = alarmController;
        this.helper = AlarmDatabaseHelper.getInstance(context);
    }

    /**
     * Stores a new alarm, gives it its row id and schedules it when enabled.
     */
    public long insertAlarm(Alarm alarm) {
        // The values carry no id, so SQLite assigns a new row id. insert returns -1 when the row
        // is rejected, for example when a NOT NULL column is given null, and that -1 is then set
        // on the alarm.
        long id = helper.getWritableDatabase().insert(TABLE_ALARMS, null, toValues(alarm));
        // The id is set before scheduling because the controller builds the PendingIntent's
        // request code and data uri from it.
        alarm.setId(id);
        if (alarm.isEnabled() && alarmController != null) {
            alarmController.scheduleAlarm(alarm, true);
        }
        onChanged();
        return id;
    }

    public int updateAlarm(Alarm alarm) {
        // Matches by row id and returns 0 when no row has that id; onChanged still runs in that
        // case.
        int rows = helper.getWritableDatabase().update(TABLE_ALARMS, toValues(alarm),
                COLUMN_ID + "=?", new String[]{String.valueOf(alarm.getId())});
        onChanged();
        return rows;
    }

    public int deleteAlarm(Alarm alarm) {
        int rows = helper.getWritableDatabase().delete(TABLE_ALARMS,
                COLUMN_ID + "=?", new String[]{String.valueOf(alarm.getId())});
        onChanged();
        return rows;
    }

    public Alarm getAlarm(long id) {
        AlarmDataSource cursor = new AlarmDataSource(helper.getReadableDatabase().query(TABLE_ALARMS,
                null, COLUMN_ID + "=?", new String[]{String.valueOf(id)}, null, null, null));
        try {
            // The id is the primary key, so at most one row matches, and no row gives null.
            return cursor.moveToFirst() ? cursor.getItem() : null;
        } finally {
            cursor.close();
        }
    }

    /**
     * All alarms ordered by time of day; the caller closes the cursor.
     */
    public AlarmDataSource queryAlarms() {
        // Sorted by hour, then by minutes, so 7:05, 7:30 and 8:00 come out in that order.
        Cursor cursor = helper.getReadableDatabase().query(TABLE_ALARMS, null, null, null,
                null, null, COLUMN_HOUR + " ASC, " + COLUMN_MINUTES + " ASC");
        return new AlarmDataSource(cursor);
    }

    public List<Alarm> getAlarms() {
        List<Alarm> alarms = new ArrayList<>();
        AlarmDataSource cursor = queryAlarms();
        try {
            // A fresh cursor starts before the first row, so moveToNext visits each row once and
            // getItem never sees a position outside the rows.
            while (cursor.moveToNext()) {
                alarms.add(cursor.getItem());
            }
        } finally {
            cursor.close();
        }
        return alarms;
    }

    public int countEnabledAlarms() {
        // Only the id column is fetched because just the row count is needed. toValues writes 1
        // for enabled, so matching on "1" counts the enabled alarms.
        Cursor cursor = helper.getReadableDatabase().query(TABLE_ALARMS, new String[]{COLUMN_ID},
                COLUMN_ENABLED + "=?", new String[]{"1"}, null, null, null);
        try {
            return cursor.getCount();
        } finally {
            cursor.close();
        }
    }

    private void onChanged() {
        // The count is read back from the table after the write, so it reflects the stored rows
        // rather than the alarm passed in.
        WeatherSettings.UserPrefs.setEnabledAlarmClockCount(countEnabledAlarms());
        if (listener != null) {
            // Posting instead of calling means the listener runs after the current method returns,
            // even when it is already on the handler's thread.
            handler.post(listener::onAlarmsChanged);
        }
    }

    private static ContentValues toValues(Alarm alarm) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_HOUR, alarm.hour());
        values.put(COLUMN_MINUTES, alarm.minutes());
        values.put(COLUMN_RECURRING_DAYS, alarm.recurringDaysMask());
        values.put(COLUMN_LABEL, alarm.label());
        values.put(COLUMN_RINGTONE, alarm.ringtone());
        values.put(COLUMN_VIBRATES, alarm.vibrates() ? 1 : 0);
        values.put(COLUMN_ENABLED, alarm.isEnabled() ? 1 : 0);
        values.put(COLUMN_ENABLE_SNOOZE, alarm.enableSnooze() ? 1 : 0);
        values.put(COLUMN_SNOOZING_UNTIL_MILLIS, alarm.snoozingUntil());
        return values;
    }
}
