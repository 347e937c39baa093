/*
 * Holds the name and byte size of Glide's disk image cache.
 */
package com.brinedor.locker.imageloader;

public class CacheConfig {
    public static final String diskCacheName = "image_catch";
    public static final int diskCacheSize = 150000000;
}
