/*
 * Draws a rounded track across the padded width and, on top of it, a filled part whose width is
 * progress/max of that width. setMax and setProgress clamp their values and request a redraw.
 */
package com.brinedor.locker.progressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Horizontal progress bar with round ends: a light track and a filled part for progress / max.
 */
public class RoundCornerProgressBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private float max = 100f;
    private float progress = 0f;
    /**
     * Translucent white track, drawn under the opaque white fill.
     */
    private final int backgroundColor = 0x33FFFFFF;
    private final int progressColor = 0xFFFFFFFF;

    public RoundCornerProgressBar(Context context) {
        super(context);
    }

    public RoundCornerProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMax(float max) {
        // A max of zero or less becomes 0, which also forces progress to 0 and hides the fill.
        this.max = max > 0 ? max : 0f;
        this.progress = Math.min(this.progress, this.max);
        invalidate();
    }

    public void setProgress(float progress) {
        // Clamped to the range 0 to max; with max 100, a value of 150 becomes 100 and -5 becomes
        // 0.
        this.progress = Math.max(0f, Math.min(progress, max));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        if (w <= 0 || h <= 0) {
            return;
        }
        // Half the height, so each end of the bar is a full semicircle.
        float radius = h / 2f;
        float left = getPaddingLeft();
        float top = getPaddingTop();
        rect.set(left, top, left + w, top + h);
        paint.setColor(backgroundColor);
        canvas.drawRoundRect(rect, radius, radius, paint);
        if (max > 0 && progress > 0) {
            float fill = w * (progress / max);
            // The fill is at least h wide so that it keeps both round ends. With w 200 and h 10,
            // progress 2 of 100 gives 4, which is drawn 10 wide; progress 50 of 100 gives 100.
            rect.set(left, top, left + Math.max(fill, h), top + h);
            paint.setColor(progressColor);
            canvas.drawRoundRect(rect, radius, radius, paint);
        }
    }
}
