package com.brinedor.locker.Utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * Drawables from the assets or from files; null when the image is missing or cannot be decoded.
 */
public class AssetUtil {

    public static Drawable getDrawableFromAssets(Context context, String assetPath) {
        Bitmap bitmap = BitmapUtils2.decodeAsset(context, assetPath);
        return bitmap == null ? null : new BitmapDrawable(context.getResources(), bitmap);
    }

    public static Drawable loadAssetDrawable(Context context, String assetPath) {
        return getDrawableFromAssets(context, assetPath);
    }

    public static Drawable getDrawableFromFile(String path) {
        Bitmap bitmap = BitmapUtils2.decodeFile(path);
        return bitmap == null ? null : new BitmapDrawable(bitmap);
    }
}
