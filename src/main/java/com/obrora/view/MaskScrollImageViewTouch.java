/*
 * Photo of a compose cell that is first scaled to cover the cell, then panned and pinch-zoomed
 * through a single matrix. fitImage sets the cover scale whenever the bitmap or the view size
 * changes. Drags and the scale detector post onto that matrix, and keepInside shifts the photo
 * back after each change so no empty edge shows. When a mask bitmap is set, onDraw renders the
 * photo into a layer and keeps only the pixels under the mask.
 */
package com.obrora.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Photo of one compose cell. The photo fills the cell and can be moved and pinch-zoomed inside
 * it (when scrolling is enabled); an optional mask bitmap cuts the photo to its shape.
 */
public class MaskScrollImageViewTouch extends ImageView {

    /**
     * The zoom limit is relative to the cover scale: the photo can grow to four times the size
     * that just fills the cell.
     */
    private static final float MAX_SCALE = 4.0f;

    private final Matrix imageMatrix = new Matrix();
    private final RectF imageRect = new RectF();
    private ScaleGestureDetector scaleDetector;
    private boolean scrollEnabled = true;
    private float lastX;
    private float lastY;
    private float baseScale = 1.0f;

    private Bitmap maskBitmap;
    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    public MaskScrollImageViewTouch(Context context) {
        super(context);
        init();
    }

    public MaskScrollImageViewTouch(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MaskScrollImageViewTouch(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setScaleType(ScaleType.MATRIX);
        // DST_IN keeps the photo already drawn only where the mask has alpha, weighted by that
        // alpha.
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        scaleDetector = new ScaleGestureDetector(getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float current = getCurrentScale();
                float factor = detector.getScaleFactor();
                float target = current * factor;
                // The factor is clamped so the scale lands exactly on a limit. With base 0.5,
                // current 1.8 and a pinch of 1.5, the target 2.7 exceeds 2.0, so the factor
                // becomes 2.0 / 1.8 ≈ 1.11.
                if (target < baseScale) {
                    factor = baseScale / current;
                } else if (target > baseScale * MAX_SCALE) {
                    factor = baseScale * MAX_SCALE / current;
                }
                imageMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                keepInside();
                setImageMatrix(imageMatrix);
                return true;
            }
        });
    }

    public void setScrollEnabled(boolean enabled) {
        this.scrollEnabled = enabled;
    }

    public boolean isScrollEnabled() {
        return scrollEnabled;
    }

    /**
     * Only the parts of the photo under opaque mask pixels are shown; null removes the mask.
     */
    public void setMaskBitmap(Bitmap maskBitmap) {
        this.maskBitmap = maskBitmap;
        invalidate();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        fitImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitImage();
    }

    /**
     * Scales the photo so it covers the whole cell, centred.
     */
    private void fitImage() {
        Drawable drawable = getDrawable();
        int width = getWidth();
        int height = getHeight();
        // Fitting is skipped until both a drawable and a laid-out size exist. onSizeChanged runs
        // it again once layout gives the view a size.
        if (drawable == null || width == 0 || height == 0
                || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        float dw = drawable.getIntrinsicWidth();
        float dh = drawable.getIntrinsicHeight();
        // The larger of the two ratios makes the photo cover the cell and crops one side. A
        // 400×400 photo in a 200×100 cell gets 0.5, becomes 200×200, and is shifted up by 50 to
        // centre it.
        baseScale = Math.max(width / dw, height / dh);
        imageMatrix.reset();
        imageMatrix.postScale(baseScale, baseScale);
        imageMatrix.postTranslate((width - dw * baseScale) / 2f, (height - dh * baseScale) / 2f);
        setImageMatrix(imageMatrix);
    }

    private float getCurrentScale() {
        float[] values = new float[9];
        imageMatrix.getValues(values);
        // Reading only the x scale is enough, because this matrix is only ever scaled uniformly
        // and translated.
        return values[Matrix.MSCALE_X];
    }

    /**
     * Moves the photo back so that it still covers the cell.
     */
    private void keepInside() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        imageRect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        imageMatrix.mapRect(imageRect);
        float dx = 0;
        float dy = 0;
        // Left is corrected before right, and top before bottom. Since the scale never drops below
        // the cover scale, the photo is at least as large as the cell, so only one side of each
        // axis can show a gap.
        if (imageRect.left > 0) {
            dx = -imageRect.left;
        } else if (imageRect.right < getWidth()) {
            dx = getWidth() - imageRect.right;
        }
        if (imageRect.top > 0) {
            dy = -imageRect.top;
        } else if (imageRect.bottom < getHeight()) {
            dy = getHeight() - imageRect.bottom;
        }
        imageMatrix.postTranslate(dx, dy);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!scrollEnabled) {
            return super.onTouchEvent(event);
        }
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Panning pauses while a pinch runs or more than one finger is down, so two-finger
                // gestures only zoom.
                if (!scaleDetector.isInProgress() && event.getPointerCount() == 1) {
                    imageMatrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    keepInside();
                    setImageMatrix(imageMatrix);
                }
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // When a finger lifts, the last position is taken from the finger that stays down
                // (index 1 if pointer 0 lifted), so the next move does not jump.
                int index = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(index);
                lastY = event.getY(index);
                break;
            default:
                break;
        }
        super.onTouchEvent(event);
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (maskBitmap == null || maskBitmap.isRecycled()) {
            super.onDraw(canvas);
            return;
        }
        // The photo and mask are drawn into an offscreen layer so DST_IN affects only this view's
        // pixels. The mask is stretched to the full view size.
        int saved = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        super.onDraw(canvas);
        canvas.drawBitmap(maskBitmap, null, new RectF(0, 0, getWidth(), getHeight()), maskPaint);
        canvas.restoreToCount(saved);
    }
}
