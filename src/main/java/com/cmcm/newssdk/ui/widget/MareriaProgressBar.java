/*
 * Spinner that draws one arc per frame while running and keeps asking for the next frame until
 * stopped. startProgress records a start time, and onDraw derives the arc's angle and length from
 * the time elapsed since then, so no animator is kept. Attaching while visible starts it and
 * detaching stops it.
 */
package com.cmcm.newssdk.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.cmcm.newssdk.util.DensityUtils;

/**
 * Material style spinner: a growing and shrinking arc that turns while started.
 */
public class MareriaProgressBar extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private boolean running = false;
    /**
     * uptimeMillis of the start; all animation time is measured from it.
     */
    private long startTime = 0;

    public MareriaProgressBar(Context context) {
        this(context, null);
    }

    public MareriaProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(DensityUtils.dp2px(3));
        paint.setColor(0xff2196f3);
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public void startProgress() {
        // A second start keeps the first start time, so the arc does not jump.
        if (!running) {
            running = true;
            startTime = SystemClock.uptimeMillis();
            invalidate();
        }
    }

    public void stopProgress() {
        running = false;
        invalidate();
    }

    public boolean isRunning() {
        return running;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (getVisibility() == VISIBLE) {
            startProgress();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        running = false;
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!running) {
            return;
        }
        float stroke = paint.getStrokeWidth();
        // The stroke width is taken off so the thick arc stays inside the padded area: a 120 px
        // square with no padding and stroke 9 gives 111.
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom()) - stroke;
        if (size <= 0) {
            return;
        }
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2f;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2f;
        oval.set(left, top, left + size, top + size);
        long t = SystemClock.uptimeMillis() - startTime;
        // One turn every 1333 ms; the sweep grows from 20 to 270 degrees and shrinks back every
        // 2666 ms, so t = 666 ms gives rotation near 180, phase 0.25 and sweep 145.
        float rotation = (t % 1333) * 360f / 1333f;
        float phase = (t % 2666) / 2666f;
        float sweep = 20f + 250f * (phase < 0.5f ? phase * 2 : (1 - phase) * 2);
        canvas.drawArc(oval, rotation, sweep, false, paint);
        // Requests the next frame; the loop ends once running is false, since onDraw returns
        // before reaching here.
        postInvalidateOnAnimation();
    }
}
