/*
 * CompoundButton subclass that paints its own track and thumb. progress, from 0 to 1, sets both
 * the thumb position and the track colour, and animateTo moves it with a ValueAnimator. The
 * checked state lives in CompoundButton, and the overrides decide whether progress jumps or
 * slides. The listener set here is wrapped so that the silent flag, raised only during
 * setCheckedSilently, can suppress notifications.
 */
package com.brinedor.locker.switchbutton;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * On/off switch drawn as a rounded track with a round thumb. A tap toggles it with a short slide;
 * setChecked and setCheckedState switch at once, setCheckedAnimated slides, and
 * setCheckedSilently switches without telling the listener.
 */
public class SwitchButton extends CompoundButton {
    private static final int TRACK_ON = 0xFF4CD964;
    private static final int TRACK_OFF = 0xFFBDBDBD;
    private static final int THUMB = 0xFFFFFFFF;
    private static final long ANIM_MS = 200;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    /** Thumb position: 0 = off (left), 1 = on (right). */
    private float progress;
    private ValueAnimator animator;
    private OnCheckedChangeListener listener;
    private boolean silent;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Removes the background and button drawables so that only onDraw paints the switch.
        setClickable(true);
        setBackgroundDrawable(null);
        setButtonDrawable(null);
        // The thumb starts at the end that matches the initial state.
        progress = isChecked() ? 1f : 0f;
    }

    /** A tap: switches and slides the thumb from where it was. */
    @Override
    public void toggle() {
        // super.toggle goes through setChecked, which snaps progress to the end. Saving and
        // restoring progress lets the slide start from the old thumb position, even mid-animation.
        float from = progress;
        super.toggle();
        progress = from;
        animateTo(isChecked());
    }

    @Override
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
        // Only listeners set through this method are filtered by the silent flag.
        super.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!silent && SwitchButton.this.listener != null) {
                    SwitchButton.this.listener.onCheckedChanged(buttonView, isChecked);
                }
            }
        });
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        // Stops a running slide so that it cannot move the thumb after the jump.
        if (animator != null) {
            animator.cancel();
        }
        progress = checked ? 1f : 0f;
        invalidate();
    }

    public void setCheckedState(boolean checked) {
        setChecked(checked);
    }

    public void setCheckedAnimated(boolean checked) {
        // Calling super.setChecked skips the snap in this class's setChecked, so the thumb slides
        // from where it is; the listener is still called.
        super.setChecked(checked);
        animateTo(checked);
    }

    public void setCheckedSilently(boolean checked) {
        // Raised and lowered around a synchronous call, so only the notification raised inside
        // setChecked is suppressed.
        silent = true;
        setChecked(checked);
        silent = false;
    }

    private void animateTo(boolean checked) {
        if (animator != null) {
            animator.cancel();
        }
        // Starts from the current progress, so a reversal halfway through slides back from the
        // middle.
        animator = ValueAnimator.ofFloat(progress, checked ? 1f : 0f);
        animator.setDuration(ANIM_MS);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // The default size is 50 x 30 dp, used unless the measure spec demands another size; at
        // density 2 that is 100 x 60 pixels.
        int w = resolveSize((int) (50 * density), widthMeasureSpec);
        int h = resolveSize((int) (30 * density), heightMeasureSpec);
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        if (w <= 0 || h <= 0) {
            return;
        }
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float radius = h / 2f;
        rect.set(left, top, left + w, top + h);
        // The track colour is blended between the off and on colours by the thumb position.
        paint.setColor(blend(TRACK_OFF, TRACK_ON, progress));
        canvas.drawRoundRect(rect, radius, radius, paint);
        // Example for a 100 x 60 area: radius 30, inset 4.8 and thumb radius 25.2; the thumb
        // centre moves from left + 30 at progress 0 to left + 70 at progress 1.
        float inset = h * 0.08f;
        float thumbR = radius - inset;
        float cx = left + radius + (w - 2 * radius) * progress;
        paint.setColor(THUMB);
        canvas.drawCircle(cx, top + radius, thumbR, paint);
    }

    private static int blend(int from, int to, float t) {
        // Alpha uses an unsigned shift because an opaque colour has the sign bit set. Each channel
        // is interpolated linearly, so t = 0.5 gives the midpoint of each channel.
        int a = (int) (((from >>> 24) & 0xff) * (1 - t) + ((to >>> 24) & 0xff) * t);
        int r = (int) (((from >> 16) & 0xff) * (1 - t) + ((to >> 16) & 0xff) * t);
        int g = (int) (((from >> 8) & 0xff) * (1 - t) + ((to >> 8) & 0xff) * t);
        int b = (int) ((from & 0xff) * (1 - t) + (to & 0xff) * t);
        return (a << 24) | (r << 16) | (g << 8) | b;
    }
}
