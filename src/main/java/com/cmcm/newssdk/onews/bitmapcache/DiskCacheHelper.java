/*
 * Keeps the image disk-cache directory and size limit in static fields. getCacheDir creates <cache
 * dir>/news_v3 on first use unless init already chose another name.
 */
package com.cmcm.newssdk.onews.bitmapcache;

import android.content.Context;

import java.io.File;

/**
 * Where downloaded images are kept on disk: &lt;cache dir&gt;/&lt;name&gt;.
 */
public class DiskCacheHelper {

    /**
     * Default limit is 30 MiB.
     */
    private static final int DEFAULT_SIZE = 30 * 1024 * 1024;

    private static File cacheDir;
    private static int maxSize = DEFAULT_SIZE;

    public static synchronized void init(Context context, String name) {
        if (context == null) {
            return;
        }
        File dir = new File(context.getApplicationContext().getCacheDir(), name);
        if (!dir.exists()) {
            // The mkdirs result is not checked; cacheDir is set even if creation fails.
            dir.mkdirs();
        }
        cacheDir = dir;
    }

    public static synchronized File getCacheDir(Context context) {
        if (cacheDir == null) {
            init(context, "news_v3");
        }
        return cacheDir;
    }

    public static int getMaxSize() {
        return maxSize;
    }

    public static void setMaxSize(int size) {
        maxSize = size;
    }
}
