/*
 * Setters configure the task, then execute() starts a new AsyncTask, so one configured object can
 * be run more than once. onPreExecute reports the start, doInBackground decodes every source URI
 * with decodeScaled, and onPostExecute reports the end and then delivers the list. Fields are read
 * as each step runs, not captured at execute(), so a setter called during a run affects the later
 * steps.
 */
package com.brinedor.locker.obrora;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;

import com.brinedor.locker.LockerApplication;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Decodes the chosen photos for composing, each one scaled so that its longer side is at most
 * maxPixel. The work runs in the background; the listener is called on the main thread with
 * the request code, and gets the bitmaps in the order of the source list (a photo that cannot be
 * read is left out).
 */
public class ImageComposeTask {

    public interface ImageComposeListener {
        void onProcessStart(int code);

        void onProcessEnd(int code);

        void onProcessed(ArrayList<Bitmap> resultList, int code);
    }

    private ArrayList<Uri> sourceUris;
    /**
     * Default cap on the longer side; a value of zero or less turns scaling off in decodeScaled.
     */
    private int maxPixel = 612;
    private ImageComposeListener listener;
    private int requestCode;

    public ImageComposeTask() {
    }

    public void setSourceUris(ArrayList<Uri> sourceUris) {
        this.sourceUris = sourceUris;
    }

    public void setMaxPixel(int maxPixel) {
        this.maxPixel = maxPixel;
    }

    public void setListener(ImageComposeListener listener) {
        this.listener = listener;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    public void execute() {
        new ComposeTask().execute();
    }

    private class ComposeTask extends AsyncTask<Void, Void, ArrayList<Bitmap>> {

        @Override
        protected void onPreExecute() {
            if (listener != null) {
                listener.onProcessStart(requestCode);
            }
        }

        @Override
        protected ArrayList<Bitmap> doInBackground(Void... params) {
            ArrayList<Bitmap> result = new ArrayList<Bitmap>();
            if (sourceUris != null) {
                for (Uri uri : sourceUris) {
                    Bitmap bitmap = decodeScaled(uri, maxPixel);
                    if (bitmap != null) {
                        result.add(bitmap);
                    }
                }
            }
            // A null source list gives an empty list, never null, so onProcessed always receives a
            // list.
            return result;
        }

        @Override
        protected void onPostExecute(ArrayList<Bitmap> bitmaps) {
            if (listener != null) {
                listener.onProcessEnd(requestCode);
                // The end is signalled before the result is delivered.
                listener.onProcessed(bitmaps, requestCode);
            }
        }
    }

    private static InputStream open(Uri uri) throws IOException {
        return LockerApplication.appContext.getContentResolver().openInputStream(uri);
    }

    /**
     * Decodes in two passes: the first reads only the size, and the second decodes with a
     * power-of-two sample size that keeps the longer side at least maxPixel. The result is then
     * scaled down to exactly maxPixel. Returns null for a null URI, an unreadable size, a failed
     * decode or any exception.
     */
    static Bitmap decodeScaled(Uri uri, int maxPixel) {
        if (uri == null) {
            return null;
        }
        InputStream in = null;
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            in = open(uri);
            BitmapFactory.decodeStream(in, null, bounds);
            // The bounds pass consumes the stream, so it is closed and the URI is opened again for
            // the real decode. Setting in to null keeps finally from closing it a second time.
            in.close();
            in = null;
            if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
                return null;
            }

            int sampleSize = 1;
            int longer = Math.max(bounds.outWidth, bounds.outHeight);
            // Doubles the sample size while halving once more would still leave at least maxPixel.
            // Example: longer side 4000 and maxPixel 612 gives 4000/2=2000 and 4000/4=1000, both
            // kept, then 4000/8=500 stops the loop. sampleSize is 4 and the decode is about 1000
            // pixels.
            while (maxPixel > 0 && longer / (sampleSize * 2) >= maxPixel) {
                sampleSize *= 2;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = sampleSize;
            in = open(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            if (bitmap == null) {
                return null;
            }

            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int side = Math.max(width, height);
            if (maxPixel > 0 && side > maxPixel) {
                // Example: a 1000x750 decode gives ratio 0.612 and a 612x459 result. Math.max(1,
                // ...) keeps very thin images at least one pixel wide.
                float ratio = (float) maxPixel / side;
                Bitmap scaled = Bitmap.createScaledBitmap(bitmap,
                        Math.max(1, Math.round(width * ratio)), Math.max(1, Math.round(height * ratio)), true);
                // createScaledBitmap can return the same bitmap when the size does not change, so
                // only a distinct source is recycled.
                if (scaled != bitmap) {
                    bitmap.recycle();
                }
                bitmap = scaled;
            }
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
