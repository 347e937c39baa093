/*
 * Clears the stored news, the app preferences, the bitmap cache and the news_v3 folder under the
 * app cache directory, in that order. A null context does nothing.
 */
package com.cmcm.newssdk.util;

import android.content.Context;

import com.cmcm.newssdk.onews.bitmapcache.BitmapCacheHolder;
import com.cmcm.newssdk.onews.storage.NewsStorage;

import java.io.File;

/**
 * Drops everything the SDK cached: stored news, list state, downloaded images.
 */
public class NewsCache {

    public static void clear(Context context) {
        if (context == null) {
            return;
        }
        NewsStorage.getInstance().clearAll();
        AppPrefs.getInstance().clear();
        BitmapCacheHolder.clearCache();
        deleteDir(new File(context.getCacheDir(), "news_v3"));
    }

    /**
     * Deletes depth-first, because a directory can only be deleted once it is empty. Failed
     * deletes are ignored.
     */
    private static void deleteDir(File dir) {
        if (dir == null || !dir.exists()) {
            return;
        }
        File[] files = dir.listFiles();
        // listFiles returns null for a path that is not a directory or cannot be read; in that
        // case only the final delete is tried.
        if (files != null) {
            for (File f : files) {
                if (f.isDirectory()) {
                    deleteDir(f);
                } else {
                    f.delete();
                }
            }
        }
        dir.delete();
    }
}
