/*
 * Shows the lock-screen wallpaper path from CallThemeManager as a centre-cropped image, with a
 * mask view added above it. Every load request cancels the previous LoadTask and starts a new one
 * with the current blur flag. The task decodes the file or asset, shrinks and blurs it when
 * blurring is on, and hands the bitmap back on the main thread. The view owns currentBitmap: it
 * recycles the old bitmap when a new one arrives and recycles everything on detach. Detaching
 * resets the loaded flag, so the next attach loads again.
 */
package com.brinedor.locker.wallpaper.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.brinedor.locker.Utils.BitmapUtils2;
import com.brinedor.locker.Utils.BlurUtils;
import com.brinedor.locker.theme.CallThemeManager;

/**
 * Full-screen background of the app's own screens: the current lock-screen wallpaper, blurred,
 * under a translucent fore mask. The picture is decoded and blurred off the main thread the first
 * time the view is attached, and again on each refresh call. In speed mode (disableBlur) the
 * wallpaper is shown as it is.
 */
public class WallPaperBlurView extends FrameLayout {

    private static final int BLUR_RADIUS = 18;
    /** The blur runs on a copy whose longest side is at most this many pixels. */
    private static final int BLUR_MAX_SIDE = 180;

    private ImageView backgroundImage;
    private View foreMask;
    private Bitmap currentBitmap;
    private boolean blurEnabled = true;
    private boolean loaded = false;
    private LoadTask loadTask;

    public WallPaperBlurView(Context context) {
        super(context);
        init();
    }

    public WallPaperBlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WallPaperBlurView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        backgroundImage = new ImageView(getContext());
        backgroundImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(backgroundImage, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        foreMask = new View(getContext());
        // The default mask is black at alpha 60 of 255, roughly a quarter opaque. setForeMaskColor
        // replaces it.
        foreMask.setBackgroundColor(Color.argb(60, 0, 0, 0));
        addView(foreMask, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setForeMaskColor(int color) {
        foreMask.setBackgroundColor(color);
    }

    /** Loads the current wallpaper and shows it blurred. */
    public void applyBlur() {
        blurEnabled = true;
        load();
    }

    /**
     * showBlurBackground and updateBlur both do exactly what applyBlur does.
     */
    public void showBlurBackground() {
        applyBlur();
    }

    public void updateBlur() {
        applyBlur();
    }

    /** Reloads the picture, for example after the wallpaper has changed. */
    public void refresh() {
        // Keeps the current blur setting, whereas applyBlur and disableBlur set it before loading.
        load();
    }

    public void refreshBlur() {
        refresh();
    }

    /** Shows the wallpaper without blurring it. */
    public void disableBlur() {
        blurEnabled = false;
        load();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // loaded is set by any earlier load call, so re-attaching without a detach in between does
        // not load twice.
        if (!loaded) {
            load();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }
        // The image view is cleared first, so it never draws a bitmap that has been recycled.
        backgroundImage.setImageBitmap(null);
        if (currentBitmap != null && !currentBitmap.isRecycled()) {
            currentBitmap.recycle();
        }
        currentBitmap = null;
        loaded = false;
    }

    private void load() {
        loaded = true;
        if (loadTask != null) {
            // cancel(true) interrupts the running task, and a cancelled AsyncTask skips
            // onPostExecute, so only the newest task's bitmap is shown.
            loadTask.cancel(true);
        }
        // The blur flag is captured here, so a later applyBlur or disableBlur only affects the
        // next task.
        loadTask = new LoadTask(getContext().getApplicationContext(), blurEnabled);
        loadTask.execute();
    }

    private void onBitmapLoaded(Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        backgroundImage.setImageBitmap(bitmap);
        // The identity check avoids recycling the bitmap just shown when the same object comes
        // back.
        if (currentBitmap != null && currentBitmap != bitmap && !currentBitmap.isRecycled()) {
            currentBitmap.recycle();
        }
        currentBitmap = bitmap;
    }

    private static Bitmap decodeWallpaper(Context context) {
        String path = CallThemeManager.getInstance().getWallpaperPath();
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        if (path.startsWith("assets://")) {
            return BitmapUtils2.decodeAssetBitmap(context, path.replace("assets://", ""));
        }
        return BitmapUtils2.decodeBitmap(path);
    }

    private static Bitmap scaleDown(Bitmap source, int maxSide) {
        int width = source.getWidth();
        int height = source.getHeight();
        int longest = Math.max(width, height);
        // For example, 1080x1920 with maxSide 180 gives a scale of 180 / 1920 = 0.09375 and a
        // 101x180 copy. Math.max keeps each side at least 1 pixel for very thin pictures.
        if (longest <= maxSide) {
            return source;
        }
        float scale = (float) maxSide / longest;
        return Bitmap.createScaledBitmap(source, Math.max(1, (int) (width * scale)),
                Math.max(1, (int) (height * scale)), true);
    }

    private class LoadTask extends AsyncTask<Void, Void, Bitmap> {
        private final Context context;
        private final boolean blur;

        LoadTask(Context context, boolean blur) {
            this.context = context;
            this.blur = blur;
        }

        @Override
        protected Bitmap doInBackground(Void... params) {
            Bitmap wallpaper = decodeWallpaper(context);
            // Without blur the full-size decode is returned as it is. A null decode is passed on,
            // and onBitmapLoaded ignores it, so the old background stays.
            if (wallpaper == null || !blur) {
                return wallpaper;
            }
            Bitmap small = scaleDown(wallpaper, BLUR_MAX_SIDE);
            if (small != wallpaper) {
                // The large decode is freed as soon as the small copy exists, because only the
                // copy is blurred.
                wallpaper.recycle();
            }
            Bitmap blurred = BlurUtils.blur(context, small, BLUR_RADIUS);
            // The small input is freed only when the blur produced a different bitmap. A null blur
            // result is returned and leaves the current background in place.
            if (blurred != null && blurred != small) {
                small.recycle();
            }
            return blurred;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // Only the task still on record clears the field, so a late finish does not drop the
            // handle of a newer task.
            if (loadTask == this) {
                loadTask = null;
            }
            onBitmapLoaded(bitmap);
        }
    }
}
