package com.brinedor.locker.Utils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * Universal Image Loader options for ad cards (the default image options).
 */
public class DisplayOptions {

    public static DisplayImageOptions build() {
        return ImageOptions.getDefaultOptions();
    }

    public static DisplayImageOptions defaultOptions() {
        return ImageOptions.getDefaultOptions();
    }

    public static DisplayImageOptions getDefault() {
        return ImageOptions.getDefaultOptions();
    }

    public static DisplayImageOptions getDefaultOptions() {
        return ImageOptions.getDefaultOptions();
    }

    public static DisplayImageOptions getImageOptions() {
        return ImageOptions.getDefaultOptions();
    }

    public static DisplayImageOptions getOptions() {
        return ImageOptions.getDefaultOptions();
    }
}
