/*
 * Creates the SQLite schema behind NewsStorage and ONewsProvider. The news table holds one JSON
 * row per news and scenario, with its list position, read flag and write time. The header table is
 * keyed by scenario.
 */
package com.cmcm.newssdk.onews.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Database of stored news: one row per news and scenario, plus the last response header of each
 * scenario.
 */
class NewsDbHelper extends SQLiteOpenHelper {

    static final String DB_NAME = "onews.db";
    /**
     * Any change to this number runs onUpgrade, which drops both tables and rebuilds them empty.
     */
    static final int DB_VERSION = 26;

    static final String TABLE_NEWS = "news";
    static final String TABLE_HEADER = "header";

    static final String COL_ID = "_id";
    static final String COL_SCENARIO = "scenario";
    static final String COL_CONTENT_ID = "contentid";
    static final String COL_ORDER = "ord";
    static final String COL_SEQ = "x_seq";
    static final String COL_READ = "isread";
    static final String COL_DATA = "data";
    static final String COL_UPDATED = "updated";

    NewsDbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_NEWS + " ("
                + COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + COL_SCENARIO + " TEXT, "
                + COL_CONTENT_ID + " TEXT, "
                + COL_ORDER + " INTEGER, "
                + COL_SEQ + " INTEGER, "
                + COL_READ + " INTEGER DEFAULT 0, "
                + COL_DATA + " TEXT, "
                + COL_UPDATED + " INTEGER)");
        // Serves the usual lookup: one scenario's rows in list order.
        db.execSQL("CREATE INDEX idx_news_scenario ON " + TABLE_NEWS + " (" + COL_SCENARIO + ", " + COL_ORDER + ")");
        // Scenario is the primary key, so each scenario holds at most one header row.
        db.execSQL("CREATE TABLE " + TABLE_HEADER + " ("
                + COL_SCENARIO + " TEXT PRIMARY KEY, "
                + COL_DATA + " TEXT, "
                + COL_UPDATED + " INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Both tables are dropped and recreated by onCreate, so every stored news and header is
        // lost on upgrade.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NEWS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_HEADER);
        onCreate(db);
    }
}
