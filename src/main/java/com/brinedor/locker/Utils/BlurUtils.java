/*
 * Blurs a mutable ARGB_8888 copy of the source with a stack blur. stackBlur reads the pixels once
 * and builds a table that divides weighted sums. It then runs blurPass along each row into a
 * scratch array and along each column back into the pixel array, then writes the result into the
 * copy.
 */
package com.brinedor.locker.Utils;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Gaussian-like blur (stack blur) done in Java, so any radius works. The source bitmap is left
 * untouched and a new bitmap is returned; null for a null or recycled source.
 */
public class BlurUtils {

    public static Bitmap blur(Context context, Bitmap source, int radius) {
        if (source == null || source.isRecycled()) {
            return null;
        }
        Bitmap bitmap = source.copy(Bitmap.Config.ARGB_8888, true);
        // A radius below 1 returns the unblurred copy. If copy fails, null is returned.
        if (bitmap == null || radius < 1) {
            return bitmap;
        }
        stackBlur(bitmap, radius);
        return bitmap;
    }

    public static Bitmap blurBitmap(Context context, Bitmap source, int radius) {
        return blur(context, source, radius);
    }

    private static void stackBlur(Bitmap bitmap, int radius) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pix = new int[w * h];
        bitmap.getPixels(pix, 0, w, 0, 0, w, h);

        // The weights r+1-|i| over the window of 2r+1 pixels sum to (r+1)^2, which is what divsum
        // ends up as. For example, radius 2 gives weights 1,2,3,2,1, div 5, (5+1)>>1 = 3, and 3*3
        // = 9.
        int div = radius + radius + 1;
        int divsum = (div + 1) >> 1;
        divsum *= divsum;
        // dv[i] = i / divsum turns a weighted sum of up to 255*divsum into the average channel
        // value. The table has 256*(radius+1)^2 entries, for example 2304 for radius 2.
        int[] dv = new int[256 * divsum];
        for (int i = 0; i < 256 * divsum; i++) {
            dv[i] = (i / divsum);
        }

        int[] rgb = new int[w * h];
        // In the first pass each row is a line: h lines starting w apart, w pixels each, 1 apart.
        blurPass(pix, rgb, h, w, w, 1, radius, dv);
        // In the second pass each column is a line: w lines starting 1 apart, h pixels each, w
        // apart.
        blurPass(rgb, pix, w, 1, h, w, radius, dv);
        bitmap.setPixels(pix, 0, w, 0, 0, w, h);
    }

    /**
     * One direction of the stack blur: each of the lines (line j starts at j * lineStep, its len
     * pixels lie step apart) is blurred from in into out, keeping the alpha that out has.
     */
    private static void blurPass(int[] in, int[] out, int lines, int lineStep, int len, int step,
                                 int radius, int[] dv) {
        int div = radius + radius + 1;
        int r1 = radius + 1;
        int last = len - 1;
        int[][] stack = new int[div][3];
        int[] vmin = new int[len];
        for (int k = 0; k < len; k++) {
            // vmin[k] is the offset of the pixel radius+1 ahead of position k, clamped to the last
            // pixel. This is the pixel that enters the window after output k.
            vmin[k] = Math.min(k + r1, last) * step;
        }
        int[] sir;
        int p;

        for (int j = 0; j < lines; j++) {
            int base = j * lineStep;
            int rsum = 0, gsum = 0, bsum = 0;
            int rinsum = 0, ginsum = 0, binsum = 0;
            int routsum = 0, goutsum = 0, boutsum = 0;
            for (int i = -radius; i <= radius; i++) {
                // Indices before the start are clamped to 0, so the window at the edge repeats the
                // first pixel radius times.
                p = in[base + Math.min(last, Math.max(i, 0)) * step];
                sir = stack[i + radius];
                sir[0] = (p & 0xff0000) >> 16;
                sir[1] = (p & 0x00ff00) >> 8;
                sir[2] = (p & 0x0000ff);
                // Each pixel's weight is its distance from the far edge of the window plus one.
                // For radius 1, with red values 0,0,4, the sum is 0*1+0*2+4*1 = 4, and dv[4] is 1.
                int rbs = r1 - Math.abs(i);
                rsum += sir[0] * rbs;
                gsum += sir[1] * rbs;
                bsum += sir[2] * rbs;
                if (i > 0) {
                    rinsum += sir[0];
                    ginsum += sir[1];
                    binsum += sir[2];
                } else {
                    // The out-sums hold the centre and left half, and the in-sums hold the right
                    // half. Sliding the window subtracts the out-sum and adds the in-sum.
                    routsum += sir[0];
                    goutsum += sir[1];
                    boutsum += sir[2];
                }
            }
            int stackpointer = radius;
            int yi = base;
            for (int k = 0; k < len; k++) {
                // Only the colour comes from the sums; alpha is kept from out. The first pass
                // writes into the zeroed scratch array, and the second writes into pix, which
                // still holds the source alpha.
                out[yi] = (0xff000000 & out[yi]) | (dv[rsum] << 16) | (dv[gsum] << 8) | dv[bsum];

                rsum -= routsum;
                gsum -= goutsum;
                bsum -= boutsum;

                // This slot holds the oldest pixel. It is removed from the out-sums and reused for
                // the incoming pixel.
                sir = stack[(stackpointer - radius + div) % div];

                routsum -= sir[0];
                goutsum -= sir[1];
                boutsum -= sir[2];

                p = in[base + vmin[k]];

                sir[0] = (p & 0xff0000) >> 16;
                sir[1] = (p & 0x00ff00) >> 8;
                sir[2] = (p & 0x0000ff);

                rinsum += sir[0];
                ginsum += sir[1];
                binsum += sir[2];

                rsum += rinsum;
                gsum += ginsum;
                bsum += binsum;

                stackpointer = (stackpointer + 1) % div;
                sir = stack[stackpointer];

                // The new centre pixel moves from the in-sums to the out-sums.
                routsum += sir[0];
                goutsum += sir[1];
                boutsum += sir[2];

                rinsum -= sir[0];
                ginsum -= sir[1];
                binsum -= sir[2];

                yi += step;
            }
        }
    }
}
