package com.brinedor.locker.imageloader;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.e.d;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.b.m;

public class ImageLoader {

    public static void loadWithPlaceholder(Context context, String url, ImageView imageView, int placeholderResId) {
        Glide
                .c(context)
                .a(url)
                .j()
                .a(DecodeFormat.PREFER_ARGB_8888)
                .b(placeholderResId)
                .a(imageView);
    }

    public static void load(Context context, String url, ImageView imageView) {
        Glide
                .c(context)
                .a(url)
                .j()
                .a(DecodeFormat.PREFER_ARGB_8888)
                .a(imageView);
    }

    /**
     * The same resource id is passed to two calls in the chain.
     */
    public static void loadWithError(Context context, String url, ImageView imageView, int loadingResId) {
        Glide
                .c(context)
                .a(url)
                .d(loadingResId)
                .j(loadingResId)
                .g()
                .d()
                .a(imageView);
    }

    public static void loadIntoTarget(Context context, String url, m target) {
        Glide
                .c(context)
                .a(url)
                .g()
                .a(DiskCacheStrategy.ALL)
                .b(target);
    }

    public static void loadWithCacheFile(Context context, String url, ImageView imageView, String lookupId) {
        // Disk cache is off for this load; lookupId is passed into the chain.
        Glide
                .c(context)
                .a(url)
                .j()
                .h()
                .a(DiskCacheStrategy.NONE)
                .a(new d(lookupId))
                .a(DecodeFormat.PREFER_ARGB_8888)
                .a(imageView);
    }

    public static void clearMemory(Context context) {
        Glide
                .b(context)
                .k();
    }

    public static void clearDisk(final Context context) {
        // Always runs on a new thread and uses the application context, so the caller's context is
        // not held by the work.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Glide.b(context.getApplicationContext()).l();
            }
        }).start();
    }
}
