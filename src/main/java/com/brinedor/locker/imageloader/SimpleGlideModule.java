/*
 * Configures Glide to keep its disk cache in an app-internal cache subdirectory named and capped
 * by CacheConfig, which is the directory CacheManager measures and deletes. No extra components
 * are registered.
 */
package com.brinedor.locker.imageloader;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.module.GlideModule;

/**
 * App Glide Module
 */
public class SimpleGlideModule implements GlideModule {

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        builder.setDiskCache(new InternalCacheDiskCacheFactory(context, CacheConfig.diskCacheName, CacheConfig.diskCacheSize));
    }

    @Override
    public void registerComponents(Context context, Glide glide) {

    }
}
