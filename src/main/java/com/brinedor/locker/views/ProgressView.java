/*
 * Draws a progress value clamped to 0 to 100 as a faint full ring, a white arc from the top and
 * the percentage text in the middle. setProgress stores the value and triggers a redraw; onDraw
 * recomputes a centred square from the current size on each pass, reusing one RectF and the paints
 * set up in the constructor.
 */
package com.brinedor.locker.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * Circular download progress 0..100: a faint ring, the reached arc and the percentage in the
 * middle.
 */
public class ProgressView extends View {

    private int progress;
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public ProgressView(Context context) {
        this(context, null);
    }

    public ProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float stroke = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(stroke);
        ringPaint.setColor(Color.argb(80, 255, 255, 255));
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(stroke);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setColor(Color.WHITE);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
    }

    public void setProgress(int progress) {
        // Out-of-range input is clamped, e.g. 150 shows 100 and -5 shows 0, so the arc never
        // exceeds one turn.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = ringPaint.getStrokeWidth();
        // The stroke straddles the oval edge, so subtracting its width keeps the ring inside the
        // view; e.g. 100x80 px with a 6 px stroke gives a 74 px square at left 13, top 3.
        float size = Math.min(getWidth(), getHeight()) - stroke;
        if (size <= 0) {
            return;
        }
        float left = (getWidth() - size) / 2f;
        float top = (getHeight() - size) / 2f;
        oval.set(left, top, left + size, top + size);
        canvas.drawOval(oval, ringPaint);
        // -90 degrees is 12 o'clock; e.g. 25% sweeps 90 degrees clockwise.
        canvas.drawArc(oval, -90, 360f * progress / 100f, false, arcPaint);
        // Ascent is negative, so this moves the baseline down by half the text height and centres
        // the text vertically on the view.
        float y = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2f;
        canvas.drawText(progress + "%", getWidth() / 2f, y, textPaint);
    }
}
