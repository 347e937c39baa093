/*
 * Decodes resource and file images. The sampled decoders first read only the bounds, pick a
 * power-of-two sample size from them, then decode for real. Running out of memory gives null
 * instead of an error.
 */
package com.brinedor.comlib;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * Decoding of resource images, scaled down to the size they are shown at.
 */
public class TBitmapUtility {

    public static Drawable decodeDrawableFormResource(Context context, int resId) {
        // A zero id or a null context returns null at once.
        if (context == null || resId == 0) {
            return null;
        }
        try {
            Resources res = context.getResources();
            String type = res.getResourceTypeName(resId);
            // Bitmap resources are decoded in ARGB_8888; other resource types, and images
            // BitmapFactory cannot decode, fall back to getDrawable.
            if ("drawable".equals(type) || "mipmap".equals(type)) {
                BitmapFactory.Options opts = new BitmapFactory.Options();
                opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
                Bitmap bmp = BitmapFactory.decodeResource(res, resId, opts);
                if (bmp != null) {
                    return new BitmapDrawable(res, bmp);
                }
            }
            return res.getDrawable(resId);
        } catch (OutOfMemoryError e) {
            return null;
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }

    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        // Example: a 1000x800 image with 200x200 wanted has halves 500x400. Sample 1 passes and
        // doubles to 2, 250x200 passes and doubles to 4, then 125 fails, so the result is 4,
        // giving 250x200. Non-positive requested sizes keep 1.
        if (reqWidth > 0 && reqHeight > 0 && (height > reqHeight || width > reqWidth)) {
            int halfHeight = height / 2;
            int halfWidth = width / 2;
            while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /**
     * The resource decoded at the smallest power-of-two sample still at least reqWidth x
     * reqHeight; RGB_565 when use565.
     */
    public static Bitmap decodeSampledBitmapFromResource(Resources res, int resId, int reqWidth, int reqHeight,
                                                         boolean use565) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds-only pass: fills outWidth and outHeight without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        // RGB_565 uses half the memory of ARGB_8888 but has no alpha.
        options.inPreferredConfig = use565 ? Bitmap.Config.RGB_565 : Bitmap.Config.ARGB_8888;
        try {
            return BitmapFactory.decodeResource(res, resId, options);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    /**
     * Same two passes as the resource version, with BitmapFactory's default pixel format.
     */
    public static Bitmap decodeSampledBitmapFromFile(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        try {
            return BitmapFactory.decodeFile(path, options);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }
}
