/*
 * Glide bitmap transformation that blurs an image with RenderScript's ScriptIntrinsicBlur. The
 * constructor clamps the radius and keeps the context weakly. transform copies the source into a
 * pooled or new ARGB_8888 bitmap, blurs that bitmap in place, and wraps it for Glide, which takes
 * its cache key from getId.
 */
package com.brinedor.weather.rxkit.transform;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

import java.lang.ref.WeakReference;

public class BlurTransformation implements Transformation<Bitmap> {
    private static final int MAX_RADIUS = 25;
    private static final int MIN_RADIUS = 1;

    /**
     * Held weakly, so the transformation does not keep the context reachable; if the context has
     * been collected, transform returns the copy unblurred.
     */
    private WeakReference<Context> contextRef;
    private final int radius;
    private BitmapPool bitmapPool;

    public BlurTransformation(Context context, BitmapPool pool, int radius) {
        super();
        contextRef = new WeakReference<>(context);
        this.bitmapPool = pool;
        // Example: 0 becomes 1, 40 becomes 25, and 10 stays 10; ScriptIntrinsicBlur accepts radii
        // above 0 up to 25.
        if (radius < MIN_RADIUS) {
            this.radius = MIN_RADIUS;
        } else if (radius > MAX_RADIUS) {
            this.radius = MAX_RADIUS;
        } else {
            this.radius = radius;
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public Resource<Bitmap> transform(Resource<Bitmap> resource, int outWidth, int outHeight) {


        final Bitmap bitmap = resource.get();
        final int w = bitmap.getWidth();
        final int h = bitmap.getHeight();
        // The result keeps the source's width and height; if the pool returns null, a new bitmap
        // is allocated on the next line.
        final Bitmap blurred = bitmapPool.get(w, h, Bitmap.Config.ARGB_8888);

        @SuppressWarnings("all") Bitmap result = blurred != null ? blurred : Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);

        final Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        // Drawing through a canvas with bitmap filtering gives an ARGB_8888 copy for RenderScript
        // whatever the source's config.
        canvas.drawBitmap(bitmap, 0, 0, paint);
        Context context = contextRef.get();
        if (context != null) {
            RenderScript rs = RenderScript.create(context);
            // The input allocation is backed by result, and U8_4 matches its four bytes per pixel;
            // the blur writes to a separate output allocation, and copyTo writes the pixels back
            // into result.
            Allocation input = Allocation.createFromBitmap(rs, result, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
            Allocation output = Allocation.createTyped(rs, input.getType());
            ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
            script.setInput(input);
            script.setRadius(radius);
            script.forEach(output);
            output.copyTo(result);
            // A RenderScript context is created and destroyed on every call.
            rs.destroy();
        }
        return BitmapResource.obtain(result, bitmapPool);
    }

    @Override
    public String getId() {
        // The radius is part of the id, so blurs of different strength are cached separately.
        return getClass().getName() + "(radius=" + radius + ")";
    }
}
