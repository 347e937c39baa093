package com.brinedor.photoselector.uicomp;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Something that can show a thumbnail in the picker and has a stable key for the image cache.
 */
public abstract class ImageSource {

    /**
     * A bitmap no larger than needed for width x height, or null when it cannot be read.
     */
    public abstract Bitmap getThumbnail(Context context, int width, int height);

    public abstract String getImageKey();
}
