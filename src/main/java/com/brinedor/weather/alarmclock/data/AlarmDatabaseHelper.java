/*
 * Creates and opens the SQLite file that holds the alarms table through one process-wide helper,
 * so every AlarmStore shares the same database. The column constants are also what AlarmDataSource
 * reads rows by and what AlarmStore builds its queries and values from.
 */
package com.brinedor.weather.alarmclock.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

/**
 * The alarms table.
 */
public class AlarmDatabaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "alarms.db";
    private static final int VERSION = 1;

    public static final String TABLE_ALARMS = "alarms";
    public static final String COLUMN_ID = BaseColumns._ID;
    public static final String COLUMN_HOUR = "hour";
    public static final String COLUMN_MINUTES = "minutes";
    public static final String COLUMN_RECURRING_DAYS = "recurring_days";
    public static final String COLUMN_LABEL = "label";
    public static final String COLUMN_RINGTONE = "ringtone";
    public static final String COLUMN_VIBRATES = "vibrates";
    public static final String COLUMN_ENABLED = "enabled";
    public static final String COLUMN_ENABLE_SNOOZE = "enable_snooze";
    public static final String COLUMN_SNOOZING_UNTIL_MILLIS = "snoozing_until_millis";

    /**
     * Set once by getInstance; the synchronized creation keeps two threads from each building a
     * helper.
     */
    private static AlarmDatabaseHelper instance;

    public static synchronized AlarmDatabaseHelper getInstance(Context context) {
        if (instance == null) {
            // The application context is kept because the helper outlives any activity or service
            // that first asks for it.
            instance = new AlarmDatabaseHelper(context.getApplicationContext());
        }
        return instance;
    }

    private AlarmDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs once, when the database file is first created. AUTOINCREMENT keeps SQLite from
        // reusing the id of a deleted row. The defaults apply only to inserts that leave a column
        // out, and AlarmStore's toValues supplies every column except the id.
        db.execSQL("CREATE TABLE " + TABLE_ALARMS + " ("
                + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + COLUMN_HOUR + " INTEGER NOT NULL, "
                + COLUMN_MINUTES + " INTEGER NOT NULL, "
                + COLUMN_RECURRING_DAYS + " INTEGER NOT NULL DEFAULT 0, "
                + COLUMN_LABEL + " TEXT NOT NULL DEFAULT '', "
                + COLUMN_RINGTONE + " TEXT NOT NULL DEFAULT '', "
                + COLUMN_VIBRATES + " INTEGER NOT NULL DEFAULT 1, "
                + COLUMN_ENABLED + " INTEGER NOT NULL DEFAULT 0, "
                + COLUMN_ENABLE_SNOOZE + " INTEGER NOT NULL DEFAULT 1, "
                + COLUMN_SNOOZING_UNTIL_MILLIS + " INTEGER NOT NULL DEFAULT 0)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
