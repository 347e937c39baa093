package com.brinedor.locker.Utils;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

/**
 * Universal Image Loader display options. Every set caches on disk, so a shown image can later
 * be copied from the disk cache.
 */
public class ImageOptions {
    private static DisplayImageOptions defaultOptions;
    private static DisplayImageOptions thumbOptions;
    private static DisplayImageOptions hdOptions;

    /** Cards, icons and ad images: memory and disk cache, 16-bit colour. */
    public static synchronized DisplayImageOptions getDefaultOptions() {
        if (defaultOptions == null) {
            defaultOptions = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .considerExifParams(true)
                    .imageScaleType(ImageScaleType.EXACTLY)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build();
        }
        return defaultOptions;
    }

    public static DisplayImageOptions defaultOptions() {
        return getDefaultOptions();
    }

    public static DisplayImageOptions getDisplayOptions() {
        return getDefaultOptions();
    }

    public static DisplayImageOptions getOptions() {
        return getDefaultOptions();
    }

    /** Small previews in lists: decoded at a power-of-two sample size. */
    public static synchronized DisplayImageOptions getThumbOptions() {
        if (thumbOptions == null) {
            thumbOptions = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .considerExifParams(true)
                    .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build();
        }
        return thumbOptions;
    }

    /** Full-size wallpapers: full colour, kept on disk for applying. */
    public static synchronized DisplayImageOptions getHdOptions() {
        if (hdOptions == null) {
            hdOptions = new DisplayImageOptions.Builder()
                    .cacheInMemory(false)
                    .cacheOnDisk(true)
                    .considerExifParams(true)
                    .imageScaleType(ImageScaleType.EXACTLY)
                    .bitmapConfig(Bitmap.Config.ARGB_8888)
                    .build();
        }
        return hdOptions;
    }

    public static DisplayImageOptions getPreviewOptions() {
        return getHdOptions();
    }

    public static DisplayImageOptions getDownloadOptions() {
        return getHdOptions();
    }
}
