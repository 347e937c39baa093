/*
 * Draws an animated arc spinner that runs only while the view is in a window and shown.
 * updateAnimation creates one ValueAnimator that moves progress from 0 to the colour count and
 * repeats forever. Each frame stores the value and invalidates, and onDraw turns progress into a
 * colour index, a sweep and a start angle. stopAnimation cancels and drops the animator, so the
 * next updateAnimation builds a new one sized to the current colour array.
 */
package com.brinedor.locker.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * Indeterminate circular spinner: a rotating arc that grows and shrinks, cycling through the
 * colours of setColorSchemeResources. It runs only while visible and attached.
 */
public class CircleProgressBar extends View {

    /**
     * Never empty, because setColorSchemeColors ignores null or empty input, so the modulo in
     * onDraw always has a non-zero divisor.
     */
    private int[] colors = new int[]{Color.BLACK};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private ValueAnimator animator;
    /**
     * Animated value in the range 0 to colors.length; its integer part picks the colour and its
     * fractional part drives the sweep.
     */
    private float progress;

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // The stroke is 3dp; onDraw subtracts this width from the oval size so the centred stroke
        // stays inside the padded area.
        paint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics()));
    }

    public void setColorSchemeResources(int... colorResIds) {
        int[] resolved = new int[colorResIds.length];
        for (int i = 0; i < colorResIds.length; i++) {
            // Each id must name a colour resource, or Resources throws NotFoundException.
            resolved[i] = getResources().getColor(colorResIds[i]);
        }
        setColorSchemeColors(resolved);
    }

    public void setColorSchemeColors(int... colors) {
        if (colors != null && colors.length > 0) {
            this.colors = colors;
            // The animator's range and duration depend on colors.length, so it is stopped and
            // rebuilt rather than reused.
            stopAnimation();
            updateAnimation();
            invalidate();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        updateAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAnimation();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        updateAnimation();
    }

    private void updateAnimation() {
        // isShown is false if this view or any ancestor is not visible, and a null window token
        // means the view is detached; in either case the animator is stopped.
        if (isShown() && getWindowToken() != null) {
            // A running animator is left alone, so repeated visibility callbacks do not restart
            // the cycle.
            if (animator == null) {
                animator = ValueAnimator.ofFloat(0f, colors.length);
                // 1333 ms per colour: with 3 colours the value runs from 0 to 3 over 3999 ms, so
                // each colour's arc grows and shrinks once.
                animator.setDuration(1333L * colors.length);
                animator.setRepeatCount(ValueAnimator.INFINITE);
                animator.setInterpolator(new LinearInterpolator());
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        progress = (Float) animation.getAnimatedValue();
                        invalidate();
                    }
                });
                animator.start();
            }
        } else {
            stopAnimation();
        }
    }

    private void stopAnimation() {
        if (animator != null) {
            // Dropping the reference after cancel lets updateAnimation see null and build a fresh
            // animator later.
            animator.cancel();
            animator = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = paint.getStrokeWidth();
        // The square's side is the smaller padded dimension minus the stroke; for example, 48x40
        // px of content with a 3 px stroke gives 37.
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom()) - stroke;
        if (size <= 0) {
            return;
        }
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2f;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2f;
        oval.set(left, top, left + size, top + size);

        // Example: progress 2.3 with 3 colours gives cycle 2 and a fraction of about 0.3; a final
        // value of exactly 3 wraps to colour 0.
        int cycle = (int) progress % colors.length;
        float fraction = progress - (int) progress;
        paint.setColor(colors[cycle]);
        // The sweep follows half a sine wave across each colour: 20 degrees at fraction 0, 270 at
        // 0.5, and back to 20 at 1.
        float sweep = 20f + 250f * (float) Math.sin(Math.PI * fraction);
        // The start angle advances 540 degrees per unit of progress, so the arc turns one and a
        // half times per colour.
        float start = 360f * progress * 1.5f;
        canvas.drawArc(oval, start, sweep, false, paint);
    }
}
