package com.brinedor.locker.Utils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * Universal Image Loader options for ad views (the default image options).
 */
public class ImageOptionsHelper {

    public static DisplayImageOptions getDefaultOptions() {
        return ImageOptions.getDefaultOptions();
    }

    public static DisplayImageOptions getDisplayOptions() {
        return ImageOptions.getDefaultOptions();
    }
}
