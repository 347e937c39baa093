/*
 * Draws one round dot of the app-lock PIN indicator, either as a theme bitmap or, failing that, as
 * a plain circle. setIndicatorInfo loads the theme's default and selected images, setDigit marks
 * the dot as holding a digit and animates its size, reset empties it, and refresh recycles the
 * images so later draws use circles. onDraw reads this shared state on each frame: whether a digit
 * is held, the key colour, the animated scale and whether both images are present.
 */
package com.brinedor.locker.applock.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.OvershootInterpolator;

import com.brinedor.comlib.TCommUtil;
import com.brinedor.locker.applock.ThemeFileUtils;
import com.brinedor.locker.applock.model.AppLockNumberIndicatorInfo;

/**
 * One dot of the app-lock PIN indicator. Empty it shows the theme's default image (or a faint
 * circle); holding a digit it shows the selected image (or a circle in the key colour), grown
 * by a short overshoot animation.
 */
public class AppLockNumberIndicator extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final RectF rect = new RectF();

    private AppLockNumberIndicatorInfo info;
    private Bitmap defaultBitmap;
    private Bitmap selectedBitmap;
    private boolean isColorFilter;

    private String digit = "";
    private int digitColor = Color.WHITE;
    private int defaultColor = Color.argb(38, 255, 255, 255);
    /**
     * Base half-size of the dot in pixels, set in init from 6dp; for a filled dot onDraw
     * multiplies it by scale.
     */
    private int radius;
    /**
     * Only matters while a digit is held; setDigit animates it from 1.0 up to 1.4, and onDraw uses
     * plain radius for an empty dot.
     */
    private float scale = 1.0f;

    public AppLockNumberIndicator(Context context) {
        super(context);
        init();
    }

    public AppLockNumberIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        paint.setStyle(Paint.Style.FILL);
        radius = TCommUtil.dip2px(getContext(), 6);
    }

    public void setIndicatorInfo(AppLockNumberIndicatorInfo info) {
        this.info = info;
        // A null info keeps the earlier bitmaps and filter flag; an empty path also leaves the
        // matching bitmap as it was.
        if (info != null) {
            isColorFilter = info.isColorFilter;
            if (!TextUtils.isEmpty(info.defaultbgfilePath)) {
                defaultBitmap = ThemeFileUtils.loadBitmap(getContext(), null, info.defaultbgfilePath);
            }
            if (!TextUtils.isEmpty(info.selectedbgfilePath)) {
                selectedBitmap = ThemeFileUtils.loadBitmap(getContext(), null, info.selectedbgfilePath);
            }
        }
        invalidate();
    }

    /**
     * Shows that a digit was entered; viewType is the colour of the pressed key.
     */
    public void setDigit(String number, int viewType) {
        digit = number;
        // The key colour serves twice: as the fill of the fallback circle and as the SRC_IN tint
        // of the selected image when isColorFilter is set.
        digitColor = viewType;
        ValueAnimator animator = ValueAnimator.ofFloat(1.0f, 1.4f);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scale = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.setDuration(300);
        // A tension of 5 carries the value past 1.4 before it settles there, so with a 6dp radius
        // the dot briefly grows beyond 8.4dp and then rests at 8.4dp.
        animator.setInterpolator(new OvershootInterpolator(5));
        animator.start();
    }

    public void reset() {
        digit = "";
        scale = 1.0f;
        invalidate();
    }

    /**
     * Drops the theme images and redraws with the plain circles.
     */
    public void refresh() {
        // Each bitmap is recycled only if it is not already recycled; nulling both fields
        // afterwards is what sends onDraw to the circle branch.
        if (defaultBitmap != null && !defaultBitmap.isRecycled()) {
            defaultBitmap.recycle();
        }
        if (selectedBitmap != null && !selectedBitmap.isRecycled()) {
            selectedBitmap.recycle();
        }
        defaultBitmap = null;
        selectedBitmap = null;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        boolean filled = !TextUtils.isEmpty(digit);
        // Example: with radius 18px and scale 1.4 a filled dot is drawn 25.2px from its centre,
        // 50.4px across; an empty dot stays at 18px.
        float size = filled ? radius * scale : radius;

        // Both images are required; if only one path loaded, the dot falls back to circles in both
        // states.
        if (defaultBitmap != null && selectedBitmap != null) {
            // The square is centred in the view, and the bitmap is stretched to fill it whatever
            // its own aspect ratio.
            rect.set(cx - size, cy - size, cx + size, cy + size);
            if (filled && isColorFilter) {
                // SRC_IN keeps the bitmap's alpha shape and replaces its colours with the key
                // colour.
                paint.setColorFilter(new PorterDuffColorFilter(digitColor, PorterDuff.Mode.SRC_IN));
            } else {
                paint.setColorFilter(null);
            }
            canvas.drawBitmap(filled ? selectedBitmap : defaultBitmap, null, rect, paint);
        } else {
            // The paint is reused across draws, so the tint from the bitmap branch has to be
            // cleared before a circle is drawn.
            paint.setColorFilter(null);
            paint.setColor(filled ? digitColor : defaultColor);
            canvas.drawCircle(cx, cy, size, paint);
        }
    }
}
