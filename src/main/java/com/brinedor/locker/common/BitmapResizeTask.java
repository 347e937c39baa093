/*
 * Resizes one bitmap on a background thread as an AsyncTask. The caller sets maxSide and maxSize,
 * calls setListener and then execute. doInBackground picks the limit and scales, or copies the
 * bitmap, and keeps any failure in a field. On the main thread the listener then gets progress
 * followed by onResized or onError.
 */
package com.brinedor.locker.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

/**
 * Scales a bitmap down off the main thread so its longer side is at most maxSide (or maxSize;
 * the smaller positive one wins) and hands a new bitmap to the listener on the main thread. The
 * source bitmap is not changed.
 */
public class BitmapResizeTask extends AsyncTask<Context, Integer, Bitmap> {

    public interface BitmapResizeListener {
        void onResized(Bitmap bitmap, int maxSide);

        void onError(Exception e);

        void onProgress(int progress);
    }

    /**
     * Both limits are read in doInBackground, so they must be set before execute; zero or a
     * negative value means no limit.
     */
    public int maxSide = 0;
    public int maxSize = 0;

    private final Bitmap source;
    private BitmapResizeListener listener;
    private Exception error;
    /**
     * The limit that was actually applied, or the original longer side when no scaling happened;
     * it is passed to onResized.
     */
    private int usedMax;

    public BitmapResizeTask(Bitmap source) {
        this.source = source;
    }

    public void setListener(BitmapResizeListener listener) {
        this.listener = listener;
    }

    @Override
    protected Bitmap doInBackground(Context... params) {
        try {
            if (source == null || source.isRecycled()) {
                throw new IllegalArgumentException("no bitmap");
            }
            int max = maxSide;
            // Example: maxSide 1080 and maxSize 720 gives 720; maxSide 0 and maxSize 720 gives
            // 720; both 0 means no limit.
            if (maxSize > 0 && (max <= 0 || maxSize < max)) {
                max = maxSize;
            }
            int w = source.getWidth();
            int h = source.getHeight();
            int longer = Math.max(w, h);
            if (max <= 0 || longer <= max) {
                usedMax = longer;
                publishProgress(100);
                // Even when no scaling is needed a mutable copy is returned, so the listener never
                // receives the source bitmap itself.
                return source.copy(source.getConfig() != null ? source.getConfig() : Bitmap.Config.ARGB_8888, true);
            }
            // Example: a 4000x3000 image with max 1000 gives scale 0.25 and a 1000x750 result.
            // Math.max(1, …) keeps thin images valid: a 10000x2 image gives 2*0.1=0.2, which
            // rounds to 0 and is raised to 1.
            float scale = (float) max / longer;
            int nw = Math.max(1, Math.round(w * scale));
            int nh = Math.max(1, Math.round(h * scale));
            usedMax = max;
            Bitmap scaled = Bitmap.createScaledBitmap(source, nw, nh, true);
            publishProgress(100);
            return scaled;
        } catch (Exception e) {
            error = e;
            return null;
        } catch (OutOfMemoryError e) {
            error = new RuntimeException(e);
            return null;
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        if (listener != null && values.length > 0) {
            listener.onProgress(values[0]);
        }
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        // With no listener the result is dropped.
        if (listener == null) {
            return;
        }
        if (bitmap != null) {
            listener.onResized(bitmap, usedMax);
        } else {
            listener.onError(error);
        }
    }
}
