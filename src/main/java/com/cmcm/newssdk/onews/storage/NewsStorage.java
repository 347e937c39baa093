/*
 * Keeps one ordered news list per scenario in the database from NewsDbHelper. Each news is stored
 * as JSON, with an ord column for its position, and the last response header of each scenario is
 * kept as well. All operations go through db(), which opens the database lazily and yields null
 * while no context is known; reads then return empty results and writes do nothing. A list can be
 * replaced, appended after the largest ord, or prepended before the smallest. insert first removes
 * any existing copy of the same news in that scenario, so a content id appears once per scenario.
 */
package com.cmcm.newssdk.onews.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cmcm.newssdk.NewsSdk;
import com.cmcm.newssdk.onews.model.ONews;
import com.cmcm.newssdk.onews.model.ONewsScenario;
import com.cmcm.newssdk.onews.model.ResponseHeader;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Local store of the news lists, one list per scenario, kept in list order.
 */
public class NewsStorage {

    private static final NewsStorage INSTANCE = new NewsStorage();

    /**
     * Null until init gets a non-null context; once set, it is kept.
     */
    private NewsDbHelper helper;

    public static NewsStorage getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context) {
        if (helper == null && context != null) {
            // Uses the application context, so the helper never holds the caller's own context.
            helper = new NewsDbHelper(context.getApplicationContext());
        }
    }

    synchronized SQLiteDatabase db() {
        if (helper == null) {
            // Falls back to the SDK's application context when init was never called; if that is
            // null too, db returns null.
            init(NewsSdk.INSTAMCE.getAppContext());
        }
        return helper == null ? null : helper.getWritableDatabase();
    }

    private static String key(ONewsScenario scenario) {
        // Rows are grouped under this string in both tables, so rows written and read by the
        // methods here match.
        return scenario.getStringValue();
    }

    public List<ONews> queryNews(ONewsScenario scenario, int limit) {
        List<ONews> list = new ArrayList<ONews>();
        SQLiteDatabase db = db();
        if (db == null || scenario == null) {
            return list;
        }
        Cursor c = db.query(NewsDbHelper.TABLE_NEWS,
                new String[]{NewsDbHelper.COL_DATA, NewsDbHelper.COL_READ},
                NewsDbHelper.COL_SCENARIO + "=?", new String[]{key(scenario)},
                null, null, NewsDbHelper.COL_ORDER + " ASC", limit > 0 ? String.valueOf(limit) : null);
        try {
            while (c.moveToNext()) {
                ONews n = parse(c.getString(0));
                // A row whose JSON fails to parse is skipped, so the list can be shorter than
                // countNews.
                if (n != null) {
                    // The read flag comes from its own column, because markRead updates only that
                    // column and not the stored JSON.
                    n.isread(c.getInt(1));
                    list.add(n);
                }
            }
        } finally {
            c.close();
        }
        return list;
    }

    public int countNews(ONewsScenario scenario) {
        SQLiteDatabase db = db();
        if (db == null) {
            return 0;
        }
        Cursor c = db.rawQuery("SELECT COUNT(*) FROM " + NewsDbHelper.TABLE_NEWS + " WHERE "
                + NewsDbHelper.COL_SCENARIO + "=?", new String[]{key(scenario)});
        try {
            return c.moveToFirst() ? c.getInt(0) : 0;
        } finally {
            c.close();
        }
    }

    /**
     * Time of the newest write of the scenario's list, 0 when nothing is stored.
     */
    public long getLastUpdate(ONewsScenario scenario) {
        SQLiteDatabase db = db();
        if (db == null) {
            return 0;
        }
        // Every row of one batch shares a single updated time, so the maximum is the time of the
        // latest replace, append or prepend.
        Cursor c = db.rawQuery("SELECT MAX(" + NewsDbHelper.COL_UPDATED + ") FROM " + NewsDbHelper.TABLE_NEWS
                + " WHERE " + NewsDbHelper.COL_SCENARIO + "=?", new String[]{key(scenario)});
        try {
            return c.moveToFirst() ? c.getLong(0) : 0;
        } finally {
            c.close();
        }
    }

    public void replaceNews(ONewsScenario scenario, List<ONews> list) {
        SQLiteDatabase db = db();
        if (db == null) {
            return;
        }
        // The delete and the insert share one transaction, so readers never see the scenario
        // emptied without its new rows, and a failure keeps the old list.
        db.beginTransaction();
        try {
            db.delete(NewsDbHelper.TABLE_NEWS, NewsDbHelper.COL_SCENARIO + "=?", new String[]{key(scenario)});
            // Positions restart at 0, so the list gets ord 0, 1, 2 and so on, in its given order.
            insert(db, scenario, list, 0);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public void appendNews(ONewsScenario scenario, List<ONews> list) {
        SQLiteDatabase db = db();
        if (db == null) {
            return;
        }
        db.beginTransaction();
        try {
            // Continues after the current last position: with ord values 0 to 4 stored, three new
            // news get 5, 6 and 7.
            long start = orderBound(db, scenario, "MAX") + 1;
            insert(db, scenario, list, start);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public void prependNews(ONewsScenario scenario, List<ONews> list) {
        SQLiteDatabase db = db();
        if (db == null) {
            return;
        }
        db.beginTransaction();
        try {
            // Places the list just before the current first position and keeps its order: with
            // smallest ord 0 and three news, they get -3, -2 and -1.
            long start = orderBound(db, scenario, "MIN") - list.size();
            insert(db, scenario, list, start);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Runs MIN or MAX over the scenario's ord column on the same database the caller is writing in
     * its transaction; fn is one of those two names.
     */
    private long orderBound(SQLiteDatabase db, ONewsScenario scenario, String fn) {
        Cursor c = db.rawQuery("SELECT " + fn + "(" + NewsDbHelper.COL_ORDER + ") FROM " + NewsDbHelper.TABLE_NEWS
                + " WHERE " + NewsDbHelper.COL_SCENARIO + "=?", new String[]{key(scenario)});
        try {
            return c.moveToFirst() ? c.getLong(0) : 0;
        } finally {
            c.close();
        }
    }

    private void insert(SQLiteDatabase db, ONewsScenario scenario, List<ONews> list, long startOrder) {
        // One timestamp for the whole batch, so getLastUpdate and findNews treat these rows as
        // written together.
        long now = System.currentTimeMillis();
        long ord = startOrder;
        for (ONews n : list) {
            // Removing an earlier copy of this news in the scenario moves it to its new position
            // instead of leaving two rows. A content id repeated within the list keeps only its
            // last occurrence.
            db.delete(NewsDbHelper.TABLE_NEWS, NewsDbHelper.COL_SCENARIO + "=? AND " + NewsDbHelper.COL_CONTENT_ID + "=?",
                    new String[]{key(scenario), n.contentid()});
            ContentValues cv = new ContentValues();
            cv.put(NewsDbHelper.COL_SCENARIO, key(scenario));
            cv.put(NewsDbHelper.COL_CONTENT_ID, n.contentid());
            cv.put(NewsDbHelper.COL_ORDER, ord++);
            cv.put(NewsDbHelper.COL_SEQ, n.x_seq());
            cv.put(NewsDbHelper.COL_READ, n.isread());
            // The whole news is stored as JSON; parse turns it back into an ONews when it is read.
            cv.put(NewsDbHelper.COL_DATA, n.toJson().toString());
            cv.put(NewsDbHelper.COL_UPDATED, now);
            db.insert(NewsDbHelper.TABLE_NEWS, null, cv);
        }
    }

    /**
     * Any stored copy of the news, whatever the scenario; used to show a detail page offline.
     */
    public ONews findNews(String contentId) {
        SQLiteDatabase db = db();
        if (db == null || contentId == null) {
            return null;
        }
        // Sorted newest write first and limited to one row, so the copy from the most recently
        // stored list wins when several scenarios hold the news.
        Cursor c = db.query(NewsDbHelper.TABLE_NEWS, new String[]{NewsDbHelper.COL_DATA, NewsDbHelper.COL_READ},
                NewsDbHelper.COL_CONTENT_ID + "=?", new String[]{contentId}, null, null,
                NewsDbHelper.COL_UPDATED + " DESC", "1");
        try {
            if (c.moveToFirst()) {
                ONews n = parse(c.getString(0));
                if (n != null) {
                    n.isread(c.getInt(1));
                }
                return n;
            }
            return null;
        } finally {
            c.close();
        }
    }

    /**
     * Writes the loaded detail (body, images) into every stored copy of the news.
     */
    public void updateNews(ONews news) {
        SQLiteDatabase db = db();
        if (db == null || news == null) {
            return;
        }
        ContentValues cv = new ContentValues();
        cv.put(NewsDbHelper.COL_DATA, news.toJson().toString());
        // Matches on content id alone, so each scenario's copy gets the new JSON, while ord, read
        // flag and updated time stay as they were.
        db.update(NewsDbHelper.TABLE_NEWS, cv, NewsDbHelper.COL_CONTENT_ID + "=?", new String[]{news.contentid()});
    }

    public void markRead(String contentId) {
        SQLiteDatabase db = db();
        if (db == null || contentId == null) {
            return;
        }
        ContentValues cv = new ContentValues();
        cv.put(NewsDbHelper.COL_READ, 1);
        // Marks the news read in each scenario that holds it. The stored JSON is left alone, and
        // queryNews and findNews apply this column on top of it.
        db.update(NewsDbHelper.TABLE_NEWS, cv, NewsDbHelper.COL_CONTENT_ID + "=?", new String[]{contentId});
    }

    public boolean deleteNews(ONewsScenario scenario, String contentId) {
        SQLiteDatabase db = db();
        if (db == null || scenario == null || contentId == null) {
            return false;
        }
        // True only when a row was removed, so a news not stored in that scenario gives false.
        return db.delete(NewsDbHelper.TABLE_NEWS, NewsDbHelper.COL_SCENARIO + "=? AND " + NewsDbHelper.COL_CONTENT_ID + "=?",
                new String[]{key(scenario), contentId}) > 0;
    }

    public void clearNews(ONewsScenario scenario) {
        SQLiteDatabase db = db();
        if (db == null || scenario == null) {
            return;
        }
        db.delete(NewsDbHelper.TABLE_NEWS, NewsDbHelper.COL_SCENARIO + "=?", new String[]{key(scenario)});
        // The header is removed too, so the scenario keeps no state from its last response.
        db.delete(NewsDbHelper.TABLE_HEADER, NewsDbHelper.COL_SCENARIO + "=?", new String[]{key(scenario)});
    }

    public void clearAll() {
        SQLiteDatabase db = db();
        if (db == null) {
            return;
        }
        // Empties both tables but keeps their schema.
        db.delete(NewsDbHelper.TABLE_NEWS, null, null);
        db.delete(NewsDbHelper.TABLE_HEADER, null, null);
    }

    public void saveHeader(ONewsScenario scenario, ResponseHeader header) {
        SQLiteDatabase db = db();
        if (db == null || scenario == null || header == null) {
            return;
        }
        ContentValues cv = new ContentValues();
        cv.put(NewsDbHelper.COL_SCENARIO, key(scenario));
        cv.put(NewsDbHelper.COL_DATA, header.toJson().toString());
        cv.put(NewsDbHelper.COL_UPDATED, System.currentTimeMillis());
        // The header table is keyed by scenario, so this replaces the scenario's previous header
        // instead of adding a second one.
        db.insertWithOnConflict(NewsDbHelper.TABLE_HEADER, null, cv, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public ResponseHeader getHeader(ONewsScenario scenario) {
        SQLiteDatabase db = db();
        if (db == null || scenario == null) {
            return null;
        }
        Cursor c = db.query(NewsDbHelper.TABLE_HEADER, new String[]{NewsDbHelper.COL_DATA},
                NewsDbHelper.COL_SCENARIO + "=?", new String[]{key(scenario)}, null, null, null);
        try {
            if (c.moveToFirst()) {
                return ResponseHeader.fromJson(new JSONObject(c.getString(0)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            c.close();
        }
        return null;
    }

    /**
     * Any parse failure returns null; queryNews skips such rows, and findNews returns the null.
     */
    private static ONews parse(String json) {
        try {
            return ONews.fromJson(new JSONObject(json));
        } catch (Exception e) {
            return null;
        }
    }
}
