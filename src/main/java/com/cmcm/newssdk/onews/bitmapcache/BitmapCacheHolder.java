/*
 * Lazily builds one Volley RequestQueue on a disk cache set by DiskCacheHelper, and one
 * ImageLoader whose memory cache forwards to the replaceable imageCache field. Because of that
 * forwarding wrapper, setMemCacheSize and setImageCache swap the memory cache without rebuilding
 * the loader; entries in the old cache are not carried over. getInstance falls back to NewsSdk's
 * app context when init was never called.
 */
package com.cmcm.newssdk.onews.bitmapcache;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.ImageLoader;

import com.cmcm.newssdk.NewsSdk;

/**
 * Holds the Volley queue and image loader every news image view shares.
 */
public class BitmapCacheHolder {

    private static BitmapCacheHolder instance;

    private final RequestQueue queue;
    private ImageLoader.ImageCache imageCache;
    private final ImageLoader imageLoader;

    private BitmapCacheHolder(Context context, ImageLoader.ImageCache cache) {
        Context app = context.getApplicationContext();
        // Disk directory and size limit are read only here; a later setMaxSize does not change the
        // built queue.
        queue = new RequestQueue(new DiskBasedCache(DiskCacheHelper.getCacheDir(app), DiskCacheHelper.getMaxSize()),
                new BasicNetwork(new HurlStack()));
        queue.start();
        imageCache = cache;
        // The wrapper reads imageCache at every call, so a swapped cache takes effect for the next
        // lookup.
        imageLoader = new ImageLoader(queue, new ImageLoader.ImageCache() {
            @Override
            public android.graphics.Bitmap getBitmap(String url) {
                return imageCache.getBitmap(url);
            }

            @Override
            public void putBitmap(String url, android.graphics.Bitmap bitmap) {
                imageCache.putBitmap(url, bitmap);
            }
        });
    }

    private static int defaultMemSize() {
        // An eighth of the max heap, capped at 16 MiB: a 64 MiB heap gives 8 MiB, a 256 MiB heap
        // gives 16 MiB.
        return (int) Math.min(Runtime.getRuntime().maxMemory() / 8, 16 * 1024 * 1024);
    }

    public static synchronized void init(Context context) {
        // A null context leaves instance null, so getInstance can return null.
        if (instance == null && context != null) {
            instance = new BitmapCacheHolder(context, new BitmapCache(defaultMemSize()));
        }
    }

    public static synchronized BitmapCacheHolder getInstance() {
        if (instance == null) {
            init(NewsSdk.INSTAMCE.getAppContext());
        }
        return instance;
    }

    /**
     * Memory cache size in bytes.
     */
    public static synchronized void setMemCacheSize(Context context, int bytes) {
        // init runs first so the size applies to an existing holder; sizes of zero or below are
        // ignored.
        init(context);
        if (instance != null && bytes > 0) {
            instance.imageCache = new BitmapCache(bytes);
        }
    }

    public static synchronized void setImageCache(Context context, ImageLoader.ImageCache cache) {
        init(context);
        if (instance != null && cache != null) {
            instance.imageCache = cache;
        }
    }

    public static synchronized void clearCache() {
        if (instance != null) {
            instance.queue.getCache().clear();
            // Clears the disk cache and only a BitmapCache memory cache; a custom ImageCache is
            // left untouched.
            if (instance.imageCache instanceof BitmapCache) {
                ((BitmapCache) instance.imageCache).clear();
            }
        }
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    public RequestQueue getRequestQueue() {
        return queue;
    }
}
