/*
 * Press and ripple drawing for a view that forwards its touch events to handleTouch and calls draw
 * from its own drawing. ACTION_DOWN fixes the inner rectangle and the touch point and shows a flat
 * press fill. A release inside that rectangle starts an animator that grows a circle from the
 * touch point to the farthest corner, and the click listener fires only when that animation ends
 * without being cancelled. Size, padding and margins are read only at ACTION_DOWN, so changes to
 * them apply from the next press.
 */
package com.cmcm.newssdk.ui.wave;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

/**
 * Touch feedback of a list row: a circle grows from the touch point inside the row (less
 * paddings and margins) and the click is delivered when it has filled the row.
 */
public class WaveEffect {

    /**
     * Wave length in milliseconds; the click is delivered only after it.
     */
    private static final long DURATION = 300;

    private final View view;
    private final boolean clipRound;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();

    private float width;
    private float height;
    private float padLeft, padRight, padTop, padBottom;
    private int marginLeft, marginRight, marginTop, marginBottom;
    private int pressColor = 0x20000000;
    private int waveColor = 0x20000000;

    private float touchX;
    private float touchY;
    private float radius = 0;
    private boolean pressed = false;
    private ValueAnimator animator;
    private View.OnClickListener clickListener;

    public WaveEffect(View view, boolean clipRound) {
        this.view = view;
        this.clipRound = clipRound;
    }

    public void init() {
        paint.setStyle(Paint.Style.FILL);
    }

    /**
     * Height comes before width in the arguments.
     */
    public void setSize(float height, float width) {
        this.height = height;
        this.width = width;
    }

    public void setPadding(float left, float right, float top, float bottom) {
        padLeft = left;
        padRight = right;
        padTop = top;
        padBottom = bottom;
    }

    public void setColors(int pressColor, int waveColor) {
        this.pressColor = pressColor;
        this.waveColor = waveColor;
    }

    public void setWaveMargins(int left, int right, int top, int bottom) {
        marginLeft = left;
        marginRight = right;
        marginTop = top;
        marginBottom = bottom;
    }

    public void setOnClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * Inner rectangle: width 200, height 80, padding 8 and margins 4 on every side give 12, 12,
     * 188, 68.
     */
    private void updateBounds() {
        bounds.set(padLeft + marginLeft, padTop + marginTop, width - padRight - marginRight,
                height - padBottom - marginBottom);
    }

    /**
     * Distance from the touch point to the farthest corner, so the finished circle covers the
     * whole rectangle: bounds 0,0,100,50 and touch 20,10 give dx 80, dy 40 and a radius of about
     * 89.4.
     */
    private float maxRadius() {
        float dx = Math.max(touchX - bounds.left, bounds.right - touchX);
        float dy = Math.max(touchY - bounds.top, bounds.bottom - touchY);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    public void handleTouch(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                updateBounds();
                touchX = ev.getX();
                touchY = ev.getY();
                pressed = true;
                radius = 0;
                view.invalidate();
                break;
            case MotionEvent.ACTION_UP:
                // pressed is false once a move has left the rectangle, so such a release only
                // clears.
                if (pressed && bounds.contains(ev.getX(), ev.getY())) {
                    startWave();
                } else {
                    reset();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                reset();
                break;
            case MotionEvent.ACTION_MOVE:
                // Leaving the rectangle abandons the press; moving back in does not restore it.
                if (!bounds.contains(ev.getX(), ev.getY())) {
                    reset();
                }
                break;
            default:
                break;
        }
    }

    private void reset() {
        pressed = false;
        radius = 0;
        if (animator != null) {
            animator.cancel();
        }
        view.invalidate();
    }

    /**
     * A running wave is cancelled first, and its listener then skips its click.
     */
    private void startWave() {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(0, maxRadius());
        animator.setDuration(DURATION);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                radius = (Float) animation.getAnimatedValue();
                view.invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            // Per-wave flag: ValueAnimator calls onAnimationEnd after onAnimationCancel too, so
            // this tells a finished wave from a cancelled one.
            private boolean cancelled = false;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // State is cleared whether or not the wave was cancelled, before any click is
                // delivered.
                pressed = false;
                radius = 0;
                view.invalidate();
                if (!cancelled && clickListener != null) {
                    clickListener.onClick(view);
                }
            }
        });
        animator.start();
    }

    public void draw(Canvas canvas) {
        if (!pressed) {
            return;
        }
        int save = canvas.save();
        // The clip keeps the growing circle inside the rectangle.
        canvas.clipRect(bounds);
        paint.setColor(pressColor);
        if (clipRound) {
            // Half the shorter side as corner radius gives a pill shape: a 200 by 60 rectangle
            // uses radius 30.
            float r = Math.min(bounds.width(), bounds.height()) / 2f;
            canvas.drawRoundRect(bounds, r, r, paint);
        } else {
            canvas.drawRect(bounds, paint);
        }
        if (radius > 0) {
            paint.setColor(waveColor);
            canvas.drawCircle(touchX, touchY, radius, paint);
        }
        canvas.restoreToCount(save);
    }
}
