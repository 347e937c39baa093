/*
 * Draws an analog clock from three drawables: the dial scaled into the largest centred square, and
 * the hour and minute hands centred on the view and rotated around its middle. onMeasure asks for
 * the dial's intrinsic size; each draw reads the current time from Calendar. While attached, the
 * shown TimeTickReceiver invalidates the view on each minute tick and on time or zone changes.
 */
package com.brinedor.locker.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import java.util.Calendar;

/**
 * Analog clock drawn from the theme's dial, hour-hand and minute-hand images. The hands are
 * drawn centred on the dial and rotated to the current time; redrawn every minute while attached.
 */
public class TAnalogClock extends View {

    private Drawable dial;
    private Drawable hourHand;
    private Drawable minuteHand;
    private final TimeTickReceiver timeReceiver = new TimeTickReceiver(this::invalidate);

    public TAnalogClock(Context context) {
        super(context);
    }

    public TAnalogClock(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setClockDrawable(Drawable dial, Drawable hourHand, Drawable minuteHand) {
        this.dial = dial;
        this.hourHand = hourHand;
        this.minuteHand = minuteHand;
        // The dial's intrinsic size drives onMeasure, so new drawables need a layout pass as well
        // as a redraw.
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = dial != null ? dial.getIntrinsicWidth() : 0;
        int h = dial != null ? dial.getIntrinsicHeight() : 0;
        // getIntrinsicWidth and getIntrinsicHeight return -1 for drawables without a size;
        // Math.max turns that into 0.
        setMeasuredDimension(resolveSize(Math.max(w, 0), widthMeasureSpec),
                resolveSize(Math.max(h, 0), heightMeasureSpec));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        timeReceiver.register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        timeReceiver.unregister(this);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        if (width == 0 || height == 0) {
            return;
        }
        int cx = width / 2;
        int cy = height / 2;
        int size = Math.min(width, height);

        if (dial != null) {
            dial.setBounds(cx - size / 2, cy - size / 2, cx + size / 2, cy + size / 2);
            dial.draw(canvas);
        }
        // Hands scale by the same factor as the dial, e.g. a 200 px dial drawn in a 300 px square
        // gives 1.5; without a sized dial the hands keep their intrinsic size.
        float scale = dial != null && dial.getIntrinsicWidth() > 0 ? size / (float) dial.getIntrinsicWidth() : 1f;

        Calendar calendar = Calendar.getInstance();
        float minutes = calendar.get(Calendar.MINUTE) + calendar.get(Calendar.SECOND) / 60f;
        // Calendar.HOUR runs 0 to 11; e.g. 3:30:00 gives minutes 30 and hours 3.5, turning the
        // hour hand 105 degrees and the minute hand 180.
        float hours = calendar.get(Calendar.HOUR) + minutes / 60f;

        drawHand(canvas, hourHand, cx, cy, hours / 12f * 360f, scale);
        drawHand(canvas, minuteHand, cx, cy, minutes / 60f * 360f, scale);
    }

    private void drawHand(Canvas canvas, Drawable hand, int cx, int cy, float degrees, float scale) {
        if (hand == null) {
            return;
        }
        // The hand's bounds are centred on the view centre, so the image's own midpoint is the
        // pivot of the rotation.
        int w = (int) (hand.getIntrinsicWidth() * scale) / 2;
        int h = (int) (hand.getIntrinsicHeight() * scale) / 2;
        // save and restore limit the rotation to this one hand.
        canvas.save();
        canvas.rotate(degrees, cx, cy);
        hand.setBounds(cx - w, cy - h, cx + w, cy + h);
        hand.draw(canvas);
        canvas.restore();
    }
}
