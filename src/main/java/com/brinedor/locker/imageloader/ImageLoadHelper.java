package com.brinedor.locker.imageloader;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * Loads a remote image into an ImageView with Glide, cached in memory and on disk.
 */
public class ImageLoadHelper {

    public static void load(Context context, String url, ImageView view) {
        if (context == null || view == null) {
            return;
        }
        Glide.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.ALL).into(view);
    }
}
