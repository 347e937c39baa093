/*
 * Draws a white wind-mill: a mast from the hub down to the bottom edge, three triangular blades
 * turned by the current angle, and a hub circle on top. setWindvelocity pins the Beaufort level to
 * 0–12 and restarts a running animation so the new speed takes effect. startAnim builds an endless
 * linear 0–360 animator whose updates store the angle and invalidate, so onDraw repaints each
 * frame. stopAnim cancels and drops the animator, and detaching from the window calls it.
 */
package com.brinedor.weather.view.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * A turning wind-mill: a mast and three blades that spin faster the stronger the wind on the
 * Beaufort scale (0 stands still).
 */
public class WindPath extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path bladePath = new Path();
    private int beaufort;
    private float rotation;
    private ValueAnimator animator;

    public WindPath(Context context) {
        this(context, null);
    }

    public WindPath(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WindPath(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setColor(0xFFFFFFFF);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setWindvelocity(int beaufort) {
        // Values outside 0–12 are pinned, e.g. 15 becomes 12 and -3 becomes 0, which means no
        // animation.
        this.beaufort = Math.max(0, Math.min(12, beaufort));
        // Only a running animation is restarted; before startAnim has been called, the new level
        // is just stored.
        if (animator != null) {
            startAnim();
        }
    }

    public void startAnim() {
        // Cancels any earlier animator first, so two animators never write rotation at once.
        stopAnim();
        // Level 0 leaves animator null, so the mill stays at its last angle.
        if (beaufort == 0) {
            return;
        }
        // One turn takes 6 s in a light air and gets shorter with each Beaufort step.
        long duration = Math.max(400, 6000 / beaufort);
        // With the duration above, Beaufort 1 gives 6000 ms per turn, 4 gives 1500 ms and 12 gives
        // 500 ms.
        animator = ValueAnimator.ofFloat(0f, 360f);
        animator.setDuration(duration);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(a -> {
            rotation = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    public void stopAnim() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAnim();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth();
        float h = getHeight();
        float cx = w / 2f;
        // The hub sits half the smaller side down, so in a tall view the blades fit the top square
        // and the mast runs to the bottom; e.g. 200x300 gives hub (100, 100) and blades 90 long.
        float cy = Math.min(w, h) / 2f;
        float blade = Math.min(w, h) / 2f * 0.9f;
        canvas.drawLine(cx, cy, cx, h, paint);
        // restore undoes the three blade rotations before the hub is drawn.
        canvas.save();
        canvas.rotate(rotation, cx, cy);
        for (int i = 0; i < 3; i++) {
            bladePath.reset();
            bladePath.moveTo(cx, cy);
            bladePath.lineTo(cx - blade * 0.12f, cy - blade * 0.5f);
            bladePath.lineTo(cx, cy - blade);
            bladePath.lineTo(cx + blade * 0.12f, cy - blade * 0.5f);
            bladePath.close();
            canvas.drawPath(bladePath, paint);
            // Each pass turns the canvas a further 120°, so the same blade shape lands at three
            // evenly spaced angles.
            canvas.rotate(120, cx, cy);
        }
        canvas.restore();
        canvas.drawCircle(cx, cy, blade * 0.08f, paint);
    }
}
