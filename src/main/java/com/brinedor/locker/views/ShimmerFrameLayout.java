/*
 * Makes the children of a FrameLayout pulse with a moving bright band while an animation runs.
 * startShimmerAnimation creates an endlessly repeating linear animator whose update callback
 * stores the fraction and invalidates; dispatchDraw then draws the children into an offscreen
 * layer and masks it with a gradient built from that fraction and the current angle. With no
 * animator, or with a zero width or height, children are drawn normally. Stopping or detaching
 * cancels and drops the animator.
 */
package com.brinedor.locker.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

/**
 * FrameLayout whose children shimmer: while the animation runs a bright band sweeps across them
 * in the direction given by the mask angle (CW_0 left to right, CW_90 top to bottom, CW_180
 * right to left, CW_270 bottom to top).
 */
public class ShimmerFrameLayout extends FrameLayout {

    public enum MaskAngle {
        CW_0, CW_90, CW_180, CW_270
    }

    private static final long DURATION = 1500L;
    /**
     * Mask alpha outside the band; with DST_IN the children keep about 80/255 of their alpha
     * there, while under the band's centre they stay fully opaque.
     */
    private static final int DIM_ALPHA = 80;

    private MaskAngle angle = MaskAngle.CW_0;
    private ValueAnimator animator;
    private float fraction;
    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ShimmerFrameLayout(Context context) {
        this(context, null);
    }

    public ShimmerFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShimmerFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setWillNotDraw(false);
        // DST_IN keeps the already drawn children only where the mask paints, scaled by the mask's
        // alpha; the mask's colour itself does not show.
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    }

    public void setAngle(MaskAngle angle) {
        this.angle = angle == null ? MaskAngle.CW_0 : angle;
        invalidate();
    }

    public MaskAngle getAngle() {
        return angle;
    }

    public void startShimmerAnimation() {
        // A second start while running is ignored, so only one animator ever drives the fraction.
        if (animator != null) {
            return;
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(DURATION);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                fraction = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    public void stopShimmerAnimation() {
        if (animator != null) {
            animator.cancel();
            // Setting the field to null makes dispatchDraw fall back to plain drawing, and the
            // invalidate below redraws without the mask.
            animator = null;
        }
        invalidate();
    }

    public boolean isAnimationStarted() {
        return animator != null;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stopping first means the endless animator no longer invalidates the view after it leaves
        // the window.
        stopShimmerAnimation();
        super.onDetachedFromWindow();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (animator == null || getWidth() == 0 || getHeight() == 0) {
            super.dispatchDraw(canvas);
            return;
        }
        // Children go into a separate layer so the DST_IN mask affects only them, not what lies
        // beneath; restoreToCount composites the masked layer back.
        int save = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
        super.dispatchDraw(canvas);
        maskPaint.setShader(buildMask());
        canvas.drawRect(0, 0, getWidth(), getHeight(), maskPaint);
        canvas.restoreToCount(save);
    }

    private Shader buildMask() {
        boolean horizontal = angle == MaskAngle.CW_0 || angle == MaskAngle.CW_180;
        float length = horizontal ? getWidth() : getHeight();
        // CW_180 and CW_270 reverse the fraction so the band travels the opposite way.
        float pos = angle == MaskAngle.CW_0 || angle == MaskAngle.CW_90 ? fraction : 1f - fraction;
        // The band centre runs from -length/2 to 1.5 times length as pos goes from 0 to 1, so it
        // starts and ends outside the view; e.g. width 300 and fraction 0.5 under CW_0 give centre
        // 150 with band edges at 50 and 250.
        float center = -length / 2f + pos * length * 2f;
        float half = length / 3f;
        int dim = Color.argb(DIM_ALPHA, 0, 0, 0);
        int bright = Color.BLACK;
        int[] colors = new int[]{dim, bright, dim};
        float[] positions = new float[]{0f, 0.5f, 1f};
        if (horizontal) {
            // CLAMP extends the dim end colours beyond the gradient, so everything outside the
            // band stays dimmed.
            return new LinearGradient(center - half, 0, center + half, 0, colors, positions, Shader.TileMode.CLAMP);
        }
        return new LinearGradient(0, center - half, 0, center + half, colors, positions, Shader.TileMode.CLAMP);
    }
}
