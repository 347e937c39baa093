/*
 * Keeps two matrices. baseMatrix fits the drawable into the view and is rebuilt whenever the
 * drawable or the view size changes. drawMatrix collects the user's zoom and pan on top of it.
 * Each gesture updates drawMatrix and currentScale, then applyMatrix composes both, pulls the
 * picture back into bounds and installs the result. onTouchEvent feeds every event to both
 * detectors and then tells the parent whether it may intercept.
 */
package com.brinedor.locker.wallpaper.views;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An image view for full-screen pictures: the picture is fitted to the view and can be zoomed
 * with two fingers (up to MAX_SCALE), moved while zoomed, and reset with a double tap. A single
 * tap goes to the OnClickListener. While the picture is not zoomed the parent (a pager) keeps the
 * horizontal swipes.
 */
public class TouchImageView extends ImageView {

    private static final float MIN_SCALE = 1f;
    private static final float MAX_SCALE = 3f;

    private final Matrix baseMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    /**
     * Zoom relative to the fitted size, held between MIN_SCALE and MAX_SCALE by onScale; 1 means
     * not zoomed.
     */
    private float currentScale = 1f;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    public TouchImageView(Context context) {
        super(context);
        init(context);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // MATRIX makes the view draw with the matrix set in applyMatrix instead of scaling the
        // picture itself.
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                float target = currentScale * factor;
                // Clamps the factor so the product lands exactly on the limit. For example, at
                // currentScale 2.5 a gesture factor of 1.6 would give 4, so the factor becomes 3 /
                // 2.5 = 1.2 and currentScale ends at 3.
                if (target < MIN_SCALE) {
                    factor = MIN_SCALE / currentScale;
                } else if (target > MAX_SCALE) {
                    factor = MAX_SCALE / currentScale;
                }
                currentScale *= factor;
                // Scaling about the focus point keeps the spot between the fingers under the
                // fingers.
                drawMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // A single tap is confirmed only after the double-tap timeout, so a double tap
                // does not also fire a click.
                return performClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                resetZoom();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // When the picture is not zoomed the scroll is left unused, and onTouchEvent then
                // lets the pager take the swipe.
                if (currentScale > MIN_SCALE) {
                    drawMatrix.postTranslate(-distanceX, -distanceY);
                    applyMatrix();
                    return true;
                }
                return false;
            }
        });
    }

    private boolean isZoomed() {
        return currentScale > MIN_SCALE;
    }

    private void resetZoom() {
        currentScale = 1f;
        drawMatrix.reset();
        applyMatrix();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fitImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitImage();
    }

    /** Centres the picture inside the view at the largest size that fits. */
    private void fitImage() {
        Drawable d = getDrawable();
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        baseMatrix.reset();
        if (d != null && viewWidth > 0 && viewHeight > 0
                && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            RectF src = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            RectF dst = new RectF(0, 0, viewWidth, viewHeight);
            baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
        }
        // A new drawable or a new size drops any zoom, because drawMatrix was built against the
        // old fit.
        currentScale = 1f;
        drawMatrix.reset();
        applyMatrix();
    }

    /** Keeps a zoomed picture from being moved away from the view edges. */
    private void applyMatrix() {
        Matrix m = new Matrix(baseMatrix);
        m.postConcat(drawMatrix);
        Drawable d = getDrawable();
        if (d != null) {
            RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            m.mapRect(rect);
            float dx = 0;
            float dy = 0;
            int w = getWidth();
            int h = getHeight();
            // Each axis is handled the same way. A picture no larger than the view is centred; a
            // larger one is shifted only as far as needed to close a gap at one edge. For example,
            // with a view 1000 wide and a picture mapped to left 50 and right 2050, dx becomes
            // -50.
            if (rect.width() <= w) {
                dx = (w - rect.width()) / 2 - rect.left;
            } else if (rect.left > 0) {
                dx = -rect.left;
            } else if (rect.right < w) {
                dx = w - rect.right;
            }
            if (rect.height() <= h) {
                dy = (h - rect.height()) / 2 - rect.top;
            } else if (rect.top > 0) {
                dy = -rect.top;
            } else if (rect.bottom < h) {
                dy = h - rect.bottom;
            }
            // The correction is also stored in drawMatrix, so the next gesture starts from the
            // bounded position.
            drawMatrix.postTranslate(dx, dy);
            m.postTranslate(dx, dy);
        }
        setImageMatrix(m);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        if (getParent() != null) {
            // The parent may intercept only while the picture is at fitted size and a single
            // finger is down, so pinches and zoomed pans stay in this view.
            getParent().requestDisallowInterceptTouchEvent(isZoomed() || event.getPointerCount() > 1);
        }
        // Returning true keeps the rest of the gesture coming here, including the up events the
        // detectors need.
        return true;
    }
}
