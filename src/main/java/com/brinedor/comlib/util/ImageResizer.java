/*
 * Puts bitmaps into ImageViews. A hit in the shared memory cache is shown at once; otherwise a
 * BitmapWorkerTask decodes the data on mExecutorType while the view shows a placeholder
 * AsyncDrawable that weakly refers to the task. That drawable is how later calls find a view's
 * pending task: a new request for the same view cancels work for other data, and a finished task
 * delivers only if the view still shows its drawable. Decoded bitmaps go into the cache under a
 * key that includes the target size.
 */
package com.brinedor.comlib.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.support.v4.util.LruCache;
import android.widget.ImageView;

import com.brinedor.comlib.TBitmapUtility;

import java.lang.ref.WeakReference;
import java.util.concurrent.Executor;

/**
 * Loads images into ImageViews off the UI thread, decoded at the requested size and kept in a
 * memory cache. Data may be a resource id (Integer) or a file path (String); subclasses decode
 * other data in processBitmap and name it in getImageIDofDate.
 */
public class ImageResizer {

    private static final int FADE_IN_TIME = 200;
    /**
     * Static, so all instances share one cache, created by the first constructor.
     */
    private static LruCache<String, Bitmap> memoryCache;

    protected Context mContext;
    protected Resources mResources;
    protected int mImageWidth;
    protected int mImageHeight;
    /**
     * Defaults to two threads, so at most two decodes run together.
     */
    protected Executor mExecutorType = AsyncTask.DUAL_THREAD_EXECUTOR;

    private Bitmap loadingBitmap;
    private boolean fadeInBitmap = true;
    private boolean exitTasksEarly = false;

    public ImageResizer(Context context, int imageWidth, int imageHeight) {
        mContext = context;
        mResources = context.getResources();
        setImageSize(imageWidth, imageHeight);
        initCache();
    }

    public ImageResizer(Context context, int imageSize) {
        this(context, imageSize, imageSize);
    }

    private static synchronized void initCache() {
        if (memoryCache == null) {
            // Budget in bytes is an eighth of the heap limit, capped at 32 MiB; a 128 MiB heap
            // gives 16 MiB. sizeOf counts each bitmap's bytes, so eviction follows that budget.
            int size = (int) Math.min(Runtime.getRuntime().maxMemory() / 8, 32 * 1024 * 1024);
            memoryCache = new LruCache<String, Bitmap>(size) {
                @Override
                protected int sizeOf(String key, Bitmap value) {
                    return value.getRowBytes() * value.getHeight();
                }
            };
        }
    }

    public void setImageSize(int width, int height) {
        mImageWidth = width;
        mImageHeight = height;
    }

    public void setImageSize(int size) {
        setImageSize(size, size);
    }

    public void setLoadingImage(Bitmap bitmap) {
        loadingBitmap = bitmap;
    }

    public void setLoadingImage(int resId) {
        loadingBitmap = android.graphics.BitmapFactory.decodeResource(mResources, resId);
    }

    public void setImageFadeIn(boolean fadeIn) {
        fadeInBitmap = fadeIn;
    }

    public void setExitTasksEarly(boolean exitEarly) {
        exitTasksEarly = exitEarly;
    }

    public static void clearCache() {
        if (memoryCache != null) {
            memoryCache.evictAll();
        }
    }

    /**
     * Cache key of the data; the same data at another size needs another key.
     */
    protected String getImageIDofDate(Object data) {
        // Resource id 42 at 100x100 gives "42_100x100".
        return String.valueOf(data) + "_" + mImageWidth + "x" + mImageHeight;
    }

    /**
     * Decodes the data on the worker thread.
     */
    protected Bitmap processBitmap(Object data) {
        if (data instanceof Integer) {
            return TBitmapUtility.decodeSampledBitmapFromResource(mResources, (Integer) data, mImageWidth,
                    mImageHeight, false);
        }
        if (data instanceof String) {
            return TBitmapUtility.decodeSampledBitmapFromFile((String) data, mImageWidth, mImageHeight);
        }
        // Other data types decode to nothing here, so nothing is cached or shown.
        return null;
    }

    public void loadImage(Object data, ImageView imageView) {
        if (data == null || imageView == null) {
            return;
        }
        String key = getImageIDofDate(data);
        // A null key skips the cache, both here and when storing.
        Bitmap cached = key == null ? null : memoryCache.get(key);
        if (cached != null) {
            imageView.setImageBitmap(cached);
        } else if (cancelPotentialWork(data, imageView)) {
            BitmapWorkerTask task = new BitmapWorkerTask(data, imageView);
            // The placeholder shows loadingBitmap and carries the task, which binds the view to
            // it.
            imageView.setImageDrawable(new AsyncDrawable(mResources, loadingBitmap, task));
            task.executeOnExecutor(mExecutorType);
        }
    }

    public static void cancelWork(ImageView imageView) {
        BitmapWorkerTask task = getBitmapWorkerTask(imageView);
        if (task != null) {
            task.cancel(true);
        }
    }

    private static boolean cancelPotentialWork(Object data, ImageView imageView) {
        BitmapWorkerTask task = getBitmapWorkerTask(imageView);
        if (task != null) {
            // Work for other data is cancelled; a task for equal data is left running and no new
            // one starts.
            if (task.data == null || !task.data.equals(data)) {
                task.cancel(true);
            } else {
                return false;
            }
        }
        return true;
    }

    private static BitmapWorkerTask getBitmapWorkerTask(ImageView imageView) {
        if (imageView != null) {
            Drawable d = imageView.getDrawable();
            if (d instanceof AsyncDrawable) {
                return ((AsyncDrawable) d).getTask();
            }
        }
        return null;
    }

    private class BitmapWorkerTask extends AsyncTask<Void, Void, Bitmap> {
        private final Object data;
        private final WeakReference<ImageView> imageViewRef;

        BitmapWorkerTask(Object data, ImageView imageView) {
            this.data = data;
            this.imageViewRef = new WeakReference<ImageView>(imageView);
        }

        @Override
        protected Bitmap doInBackground(Void... params) {
            // Skips decoding if the task is cancelled, loading is paused by setExitTasksEarly, or
            // the view has been released or given to another task.
            if (isCancelled() || exitTasksEarly || getAttachedImageView() == null) {
                return null;
            }
            Bitmap bitmap = processBitmap(data);
            String key = getImageIDofDate(data);
            if (bitmap != null && key != null) {
                // The bitmap is cached even if the view no longer wants it, so a later request
                // hits the cache.
                memoryCache.put(key, bitmap);
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            if (isCancelled() || exitTasksEarly) {
                return;
            }
            ImageView imageView = getAttachedImageView();
            if (bitmap != null && imageView != null) {
                setImageBitmap(imageView, bitmap);
            }
        }

        private ImageView getAttachedImageView() {
            ImageView imageView = imageViewRef.get();
            // A view reused for other data no longer holds this task's drawable, so a late result
            // is not shown in it.
            return this == getBitmapWorkerTask(imageView) ? imageView : null;
        }
    }

    private static class AsyncDrawable extends BitmapDrawable {
        /**
         * Weak, so the drawable does not by itself keep the task reachable.
         */
        private final WeakReference<BitmapWorkerTask> taskRef;

        AsyncDrawable(Resources res, Bitmap bitmap, BitmapWorkerTask task) {
            super(res, bitmap);
            taskRef = new WeakReference<BitmapWorkerTask>(task);
        }

        BitmapWorkerTask getTask() {
            return taskRef.get();
        }
    }

    private void setImageBitmap(ImageView imageView, Bitmap bitmap) {
        if (fadeInBitmap) {
            // Fades from transparent to the bitmap over FADE_IN_TIME milliseconds.
            TransitionDrawable td = new TransitionDrawable(new Drawable[]{
                    new ColorDrawable(android.graphics.Color.TRANSPARENT), new BitmapDrawable(mResources, bitmap)});
            imageView.setImageDrawable(td);
            td.startTransition(FADE_IN_TIME);
        } else {
            imageView.setImageBitmap(bitmap);
        }
    }
}
