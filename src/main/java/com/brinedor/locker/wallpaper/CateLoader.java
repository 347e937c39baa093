/*
 * Singleton that talks to the wallpaper server through the shared NetClientHolder client and
 * caches the parsed answers. loadCates fills cateModels, and loadCateItems fills or extends the
 * per-category lists in cateItems, keyed by category id. loadLockWallpapers chains the two to copy
 * the first category's first page into the public wallpapers list. The getters hand out copies of
 * the cached lists, while wallpapers itself is refilled in place. release() cancels requests and
 * clears all three caches before dropping the instance, so the next getInstance() starts empty.
 */
package com.brinedor.locker.wallpaper;

import android.content.Context;
import android.util.SparseArray;

import com.brinedor.comlib.TCommUtil;
import com.brinedor.locker.LockerApplication;
import com.brinedor.locker.wallpaper.model.CateModel;
import com.brinedor.locker.wallpaper.model.WallpaperModel;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Locale;

import cz.msebera.android.httpclient.Header;

/**
 * Loads the online wallpaper catalogue: the category list and, per category, the wallpapers page
 * by page. Results are kept in memory until release() so the screens can show the cached items at
 * once. Callbacks run on the thread that started the request (the main thread).
 */
public class CateLoader {

    /**
     * The base address can be overridden with the images.url system property. The category and
     * list URLs are built from it once, when the class loads.
     */
    private static final String BASE_URL = System.getProperty("images.url", "http://images.example");
    private static final String CATEGORY_URL = BASE_URL + "/screen/category";
    private static final String LIST_URL = BASE_URL + "/screen/lists";
    private static final int TIMEOUT_MS = 20000;
    /**
     * Page size used when fetching the lock-screen set.
     */
    private static final int LOCK_WALLPAPER_COUNT = 30;

    public interface LoadCallback {
        void onLoaded(boolean success);
    }

    public interface ItemsCallback {
        void onItemsLoaded(boolean success, int size, int page, long timestamp);
    }

    public interface OnRequestListener {
        void requestLockWallpaperCompleted(boolean isSuccess);
    }

    /**
     * Created lazily by getInstance and dropped by release. Both methods synchronize on the class,
     * so they cannot interleave.
     */
    private static CateLoader instance;

    private final ArrayList<CateModel> cateModels = new ArrayList<>();
    /**
     * Maps a category id to the wallpapers loaded so far for it, with pages concatenated in load
     * order.
     */
    private final SparseArray<ArrayList<WallpaperModel>> cateItems = new SparseArray<>();

    /** Wallpapers offered on the lock screen, filled by loadLockWallpapers. */
    public ArrayList<WallpaperModel> wallpapers = new ArrayList<>();

    private CateLoader() {
    }

    public static synchronized CateLoader getInstance() {
        if (instance == null) {
            instance = new CateLoader();
        }
        return instance;
    }

    /** Drops the loader and everything it has cached. */
    public static synchronized void release() {
        if (instance != null) {
            // Cancels every request on the shared client, not only this loader's, and allows
            // running ones to be interrupted.
            NetClientHolder.getClient().cancelAllRequests(true);
            instance.cateModels.clear();
            instance.cateItems.clear();
            instance.wallpapers.clear();
            instance = null;
        }
    }

    public static void clear() {
        release();
    }

    private static Context getContext() {
        return LockerApplication.getAppContext();
    }

    public ArrayList<CateModel> getCateModels() {
        // Returns a copy, so callers can keep or change it without touching the cache.
        return new ArrayList<>(cateModels);
    }

    public ArrayList<WallpaperModel> getCachedItems(int cateID) {
        ArrayList<WallpaperModel> items = cateItems.get(cateID);
        // null means the category has not loaded successfully since the last release; an empty
        // list means it loaded with no items.
        return items == null ? null : new ArrayList<>(items);
    }

    /**
     * GET category?package=..&lang=..; the answer is {"data":[{"id":..,"name":".."}], ..}. The
     * names come in the language asked for, so on a Chinese system they are also the Chinese names.
     */
    public void loadCates(final LoadCallback callback) {
        RequestParams params = new RequestParams();
        params.put("package", getContext().getPackageName());
        params.put("lang", Locale.getDefault().getLanguage());
        // The timeout is set on the shared client, so it also applies to other requests made
        // through it.
        NetClientHolder.getClient().setTimeout(TIMEOUT_MS);
        NetClientHolder.getClient().get(CATEGORY_URL, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                // An answer that parses as JSON but has no data array still reports false.
                boolean success = parseCates(response);
                if (callback != null) {
                    callback.onLoaded(success);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                if (callback != null) {
                    callback.onLoaded(false);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                if (callback != null) {
                    callback.onLoaded(false);
                }
            }
        });
    }

    private boolean parseCates(JSONObject response) {
        if (response == null) {
            return false;
        }
        JSONArray data = response.optJSONArray("data");
        if (data == null) {
            return false;
        }
        // On a Chinese system each model gets the name in both fields; otherwise the third field
        // is null.
        boolean chinese = TCommUtil.WTIsChinese();
        ArrayList<CateModel> result = new ArrayList<>();
        for (int i = 0; i < data.length(); i++) {
            JSONObject item = data.optJSONObject(i);
            // Entries that are not objects are skipped. A missing id becomes 0 and a missing name
            // becomes an empty string.
            if (item == null) {
                continue;
            }
            String name = item.optString("name", "");
            result.add(new CateModel(item.optInt("id"), name, chinese ? name : null));
        }
        // The old list is replaced only after the whole array has been read, so a null response or
        // a missing data array leaves it unchanged. An empty data array still returns true and
        // empties the list.
        cateModels.clear();
        cateModels.addAll(result);
        return true;
    }

    /**
     * GET lists?package=..&category_id=..&limit=..&mixid=..; the answer is
     * {"list":[{"thumb_url":..,"url":..}], "meta":{"mixid":..}}. Page 0 starts the category
     * afresh; later pages are appended. On success the callback gets the next page number and the
     * mixid to send with it.
     */
    public void loadCateItems(final int cateID, final int page, int pageSize, long timestamp, final ItemsCallback callback) {
        RequestParams params = new RequestParams();
        params.put("package", getContext().getPackageName());
        params.put("category_id", cateID);
        params.put("limit", pageSize);
        // The first page always sends mixid 0; later pages send the value the previous answer
        // returned. For example, if page 0 returns mixid 17 and next page 1, the caller sends 17
        // with page 1.
        params.put("mixid", page == 0 ? 0 : timestamp);
        NetClientHolder.getClient().setTimeout(TIMEOUT_MS);
        NetClientHolder.getClient().get(LIST_URL, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                if (response == null) {
                    notifyFailed();
                    return;
                }
                ArrayList<WallpaperModel> items = parseWallpapers(response.optJSONArray("list"));
                JSONObject meta = response.optJSONObject("meta");
                // A missing meta object or mixid gives 0.
                long mixid = meta != null ? meta.optLong("mixid") : 0;
                ArrayList<WallpaperModel> cached = cateItems.get(cateID);
                // Page 0 replaces the category's list and later pages append to it. A later page
                // with no cached list yet, for example after release, starts a new one.
                if (cached == null || page == 0) {
                    cached = new ArrayList<>();
                    cateItems.put(cateID, cached);
                }
                cached.addAll(items);
                if (callback != null) {
                    // size counts only this page's items, so 0 tells the caller nothing came back.
                    // page + 1 is the page to ask for next.
                    callback.onItemsLoaded(true, items.size(), page + 1, mixid);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                notifyFailed();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                notifyFailed();
            }

            private void notifyFailed() {
                if (callback != null) {
                    // On failure the page number is passed back unchanged, so a retry with it asks
                    // for the same page, and the cache is left as it was.
                    callback.onItemsLoaded(false, 0, page, 0);
                }
            }
        });
    }

    private static ArrayList<WallpaperModel> parseWallpapers(JSONArray list) {
        ArrayList<WallpaperModel> items = new ArrayList<>();
        if (list == null) {
            // A missing list array yields an empty page rather than a failure.
            return items;
        }
        for (int i = 0; i < list.length(); i++) {
            JSONObject item = list.optJSONObject(i);
            if (item != null) {
                // Missing URL fields become null in the model.
                items.add(new WallpaperModel(item.optString("thumb_url", null), item.optString("url", null)));
            }
        }
        return items;
    }

    /**
     * Fills wallpapers with the first page of the first category, loading the category list
     * first when it is not known yet.
     */
    public void loadLockWallpapers(final OnRequestListener listener) {
        // The category list is fetched only when none is cached. An empty result counts as failure
        // because there is no first category to load.
        if (cateModels.isEmpty()) {
            loadCates(new LoadCallback() {
                @Override
                public void onLoaded(boolean success) {
                    if (success && !cateModels.isEmpty()) {
                        loadFirstCateWallpapers(listener);
                    } else if (listener != null) {
                        listener.requestLockWallpaperCompleted(false);
                    }
                }
            });
        } else {
            loadFirstCateWallpapers(listener);
        }
    }

    private void loadFirstCateWallpapers(final OnRequestListener listener) {
        // Always uses the first category in server order; every call path here has already checked
        // that cateModels is non-empty.
        final int cateID = cateModels.get(0).cateID;
        loadCateItems(cateID, 0, LOCK_WALLPAPER_COUNT, 0, new ItemsCallback() {
            @Override
            public void onItemsLoaded(boolean success, int size, int page, long timestamp) {
                if (success) {
                    // After a page-0 load, the cached list holds exactly that page.
                    ArrayList<WallpaperModel> items = cateItems.get(cateID);
                    // The list is cleared and refilled in place rather than replaced, so holders
                    // of this list object keep a valid reference. This includes the object
                    // WallPaperDragView hands to its adapter. On failure the previous wallpapers
                    // stay.
                    wallpapers.clear();
                    if (items != null) {
                        wallpapers.addAll(items);
                    }
                }
                if (listener != null) {
                    listener.requestLockWallpaperCompleted(success);
                }
            }
        });
    }
}
