package com.brinedor.weather.base.format;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

/**
 * Gaussian blur of a bitmap with RenderScript.
 */
public class BitmapBlurUtil {

    private static final int MAX_RADIUS = 25;
    private static final int MIN_RADIUS = 1;

    /**
     * Returns a blurred ARGB_8888 copy of the source, the same size; the radius is clamped to
     * [1, 25]. A null source gives null.
     */
    public static Bitmap blur(Context context, Bitmap source, int radius) {
        if (source == null) {
            return null;
        }
        int r = Math.max(MIN_RADIUS, Math.min(MAX_RADIUS, radius));
        Bitmap result = source.copy(Bitmap.Config.ARGB_8888, true);
        if (result == null) {
            return null;
        }
        RenderScript rs = RenderScript.create(context);
        try {
            Allocation input = Allocation.createFromBitmap(rs, result, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
            Allocation output = Allocation.createTyped(rs, input.getType());
            ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
            script.setInput(input);
            script.setRadius(r);
            script.forEach(output);
            output.copyTo(result);
        } finally {
            rs.destroy();
        }
        return result;
    }
}
