/*
 * Wraps Glide request chains in static helpers that load a URL into an ImageView or a custom
 * Target, plus helpers that clear Glide's memory and disk caches. The bitmap variants decode as
 * ARGB_8888. loadWithCacheFile skips the disk cache and keys its requests by lookupId.
 */
package com.brinedor.locker.imageloader;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.signature.StringSignature;

public class ImageLoader {

    public static void loadWithPlaceholder(Context context, String url, ImageView imageView, int placeholderResId) {
        Glide
                .with(context)
                .load(url)
                .asBitmap()
                .format(DecodeFormat.PREFER_ARGB_8888)
                .placeholder(placeholderResId)
                .into(imageView);
    }

    public static void load(Context context, String url, ImageView imageView) {
        Glide
                .with(context)
                .load(url)
                .asBitmap()
                .format(DecodeFormat.PREFER_ARGB_8888)
                .into(imageView);
    }

    /**
     * The same resource is shown as the placeholder while loading and as the image on failure.
     */
    public static void loadWithError(Context context, String url, ImageView imageView, int loadingResId) {
        Glide
                .with(context)
                .load(url)
                .placeholder(loadingResId)
                .error(loadingResId)
                .centerCrop()
                .crossFade()
                .into(imageView);
    }

    public static void loadIntoTarget(Context context, String url, Target target) {
        Glide
                .with(context)
                .load(url)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(target);
    }

    /**
     * With disk caching off, the StringSignature makes memory-cache entries differ per lookupId,
     * so a new lookupId for the same url forces a fresh fetch.
     */
    public static void loadWithCacheFile(Context context, String url, ImageView imageView, String lookupId) {
        Glide
                .with(context)
                .load(url)
                .asBitmap()
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .signature(new StringSignature(lookupId))
                .format(DecodeFormat.PREFER_ARGB_8888)
                .into(imageView);
    }

    /**
     * Glide requires this call to be made on the main thread.
     */
    public static void clearMemory(Context context) {
        Glide
                .get(context)
                .clearMemory();
    }

    /**
     * Disk clearing has to run off the main thread, so a new thread is started and the method
     * returns before the clear finishes.
     */
    public static void clearDisk(final Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Glide.get(context.getApplicationContext()).clearDiskCache();
            }
        }).start();
    }
}
