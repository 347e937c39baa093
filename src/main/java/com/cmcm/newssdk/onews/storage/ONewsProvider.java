/*
 * Exposes the news table to other components through content URIs under news/. The "table" query
 * parameter names the scenario, and each query, insert, update and delete is confined to that
 * scenario's rows. init fixes the authority, builds the UriMatcher and prepares NewsStorage, whose
 * database every operation uses; it runs from onCreate, or lazily on the first match. Queries take
 * limit, order, group and having from URI parameters. Inserts go only to news/scenario, and
 * deletes or updates act on the news or header table depending on the path.
 */
package com.cmcm.newssdk.onews.storage;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Gives access to the stored news through content://AUTHORITY/news/... (see ONewsScenario).
 * The "table" query parameter is the scenario. The authority is "&lt;package&gt;.onews"
 * unless the host attached another one through NewsSdk.onAppAttached.
 */
public class ONewsProvider extends ContentProvider {

    /**
     * Set by NewsSdk.onAppAttached.
     */
    public static String authority = null;
    /**
     * The authority in effect; the UriMatcher paths are registered under it.
     */
    public static String AUTHORITY = null;

    private static final int NEWS_SCENARIO = 1;
    private static final int NEWS_DELETE_HEADER = 2;
    private static final int NEWS_BEFORE = 3;
    private static final int NEWS_AFTER = 4;
    private static final int NEWS_USER = 5;
    private static final int NEWS_CACHE = 6;
    private static final int NEWS_BODY = 7;
    private static final int NEWS_ALBUM = 8;

    private static UriMatcher matcher;

    public static synchronized void init(Context context) {
        // An authority set by the host always wins; otherwise the package-based one is chosen
        // once, the first time a context is seen.
        if (!TextUtils.isEmpty(authority)) {
            AUTHORITY = authority;
        } else if (AUTHORITY == null && context != null) {
            AUTHORITY = context.getPackageName() + ".onews";
        }
        NewsStorage.getInstance().init(context);
        // The matcher is rebuilt on each init, so it always uses the current AUTHORITY.
        matcher = new UriMatcher(UriMatcher.NO_MATCH);
        matcher.addURI(AUTHORITY, "news/scenario", NEWS_SCENARIO);
        matcher.addURI(AUTHORITY, "news/scenario/deleteheader", NEWS_DELETE_HEADER);
        matcher.addURI(AUTHORITY, "news/before", NEWS_BEFORE);
        matcher.addURI(AUTHORITY, "news/after", NEWS_AFTER);
        matcher.addURI(AUTHORITY, "news/user", NEWS_USER);
        matcher.addURI(AUTHORITY, "news/cache", NEWS_CACHE);
        matcher.addURI(AUTHORITY, "news/body", NEWS_BODY);
        matcher.addURI(AUTHORITY, "news/album", NEWS_ALBUM);
    }

    @Override
    public boolean onCreate() {
        // Skips init when an earlier call already set up both the authority and the matcher.
        if (AUTHORITY == null || matcher == null) {
            init(getContext());
        }
        return true;
    }

    private int match(Uri uri) {
        if (matcher == null) {
            init(getContext());
        }
        return matcher.match(uri);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteDatabase db = NewsStorage.getInstance().db();
        String scenario = uri.getQueryParameter("table");
        // Without a table parameter there is no scenario to filter on, so the query returns null.
        if (db == null || scenario == null) {
            return null;
        }
        String where = NewsDbHelper.COL_SCENARIO + "=?";
        String[] args = new String[]{scenario};
        String limit = uri.getQueryParameter("limit");
        String order = uri.getQueryParameter("order");
        switch (match(uri)) {
            // These paths read all of the scenario's rows with no extra filter.
            case NEWS_SCENARIO:
            case NEWS_CACHE:
            case NEWS_ALBUM:
                break;
            case NEWS_BODY:
                // The body path takes its row limit from count instead of limit.
                limit = uri.getQueryParameter("count");
                break;
            case NEWS_BEFORE:
            case NEWS_AFTER:
                // Only before and after accept the caller's selection. It is ANDed after the
                // scenario filter, and its arguments are appended after the scenario argument.
                if (!TextUtils.isEmpty(selection)) {
                    where = where + " AND (" + selection + ")";
                    args = concat(args, selectionArgs);
                }
                break;
            default:
                return null;
        }
        // An order parameter wins over sortOrder; with neither, rows come back in list order by
        // ord.
        if (TextUtils.isEmpty(order)) {
            order = TextUtils.isEmpty(sortOrder) ? NewsDbHelper.COL_ORDER + " ASC" : sortOrder;
        }
        return db.query(NewsDbHelper.TABLE_NEWS, projection, where, args,
                uri.getQueryParameter("group"), uri.getQueryParameter("having"), order, limit);
    }

    /**
     * Returns a unchanged when b is null; otherwise a's elements followed by b's, so [s] and [x,
     * y] give [s, x, y].
     */
    private static String[] concat(String[] a, String[] b) {
        if (b == null) {
            return a;
        }
        String[] r = new String[a.length + b.length];
        System.arraycopy(a, 0, r, 0, a.length);
        System.arraycopy(b, 0, r, a.length, b.length);
        return r;
    }

    @Override
    public String getType(Uri uri) {
        // Every URI gets this same directory type, whether it matches or not.
        return "vnd.android.cursor.dir/vnd.onews.news";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SQLiteDatabase db = NewsStorage.getInstance().db();
        String scenario = uri.getQueryParameter("table");
        // Inserts are accepted only through the news/scenario path.
        if (db == null || scenario == null || values == null || match(uri) != NEWS_SCENARIO) {
            return null;
        }
        ContentValues cv = new ContentValues(values);
        // The scenario from the URI overrides any scenario in the given values.
        cv.put(NewsDbHelper.COL_SCENARIO, scenario);
        long id = db.insert(NewsDbHelper.TABLE_NEWS, null, cv);
        // On success the new row id is appended to the request URI; a failed insert returns null.
        return id < 0 ? null : Uri.withAppendedPath(uri, String.valueOf(id));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db = NewsStorage.getInstance().db();
        String scenario = uri.getQueryParameter("table");
        if (db == null || scenario == null) {
            return 0;
        }
        switch (match(uri)) {
            case NEWS_SCENARIO:
            case NEWS_CACHE:
                // Both paths remove all of the scenario's news rows and leave its header.
                return db.delete(NewsDbHelper.TABLE_NEWS, NewsDbHelper.COL_SCENARIO + "=?", new String[]{scenario});
            case NEWS_DELETE_HEADER:
                // Removes only the scenario's header; its news rows stay.
                return db.delete(NewsDbHelper.TABLE_HEADER, NewsDbHelper.COL_SCENARIO + "=?", new String[]{scenario});
            default:
                return 0;
        }
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        SQLiteDatabase db = NewsStorage.getInstance().db();
        String scenario = uri.getQueryParameter("table");
        if (db == null || scenario == null) {
            return 0;
        }
        switch (match(uri)) {
            case NEWS_USER:
                ContentValues cv = new ContentValues();
                // The user path resets the read flag to 0 on every news of the scenario and
                // ignores the given values and selection.
                cv.put(NewsDbHelper.COL_READ, 0);
                return db.update(NewsDbHelper.TABLE_NEWS, cv, NewsDbHelper.COL_SCENARIO + "=?", new String[]{scenario});
            case NEWS_SCENARIO:
                if (values == null) {
                    return 0;
                }
                String where = NewsDbHelper.COL_SCENARIO + "=?";
                String[] args = new String[]{scenario};
                // As in query, the caller's selection only narrows the scenario's rows.
                if (!TextUtils.isEmpty(selection)) {
                    where = where + " AND (" + selection + ")";
                    args = concat(args, selectionArgs);
                }
                return db.update(NewsDbHelper.TABLE_NEWS, values, where, args);
            default:
                return 0;
        }
    }
}
