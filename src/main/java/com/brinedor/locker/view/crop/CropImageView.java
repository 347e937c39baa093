package com.brinedor.locker.view.crop;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Crop frame over an image. The frame keeps a fixed width/height ratio and stays inside the
 * content rectangle (where the image is shown, in this view's coordinates). Dragging inside the
 * frame moves it; dragging a corner resizes it around the opposite corner. The area outside the
 * frame is dimmed; the frame and its handles are drawn by FloatDrawable.
 */
public class CropImageView extends View {
    private static final int STATUS_NONE = 0;
    private static final int STATUS_MOVE = 1;
    private static final int STATUS_RESIZE = 2;

    private final FloatDrawable floatDrawable;
    private final Paint maskPaint = new Paint();
    private final RectF contentRect = new RectF();
    private final RectF cropRect = new RectF();
    private float ratioWH = 1f;
    private int status = STATUS_NONE;
    private float lastX;
    private float lastY;
    /** Fixed corner while resizing. */
    private float anchorX;
    private float anchorY;
    private int minSize;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        floatDrawable = new FloatDrawable(context);
        maskPaint.setColor(0x99000000);
        minSize = (int) (48 * context.getResources().getDisplayMetrics().density);
    }

    /** Where the image is drawn, in this view's coordinates; the frame is kept inside it. */
    public void setCropContentRect(RectF rect) {
        contentRect.set(rect);
        resetCropRect();
    }

    /** Width / height of the frame, e.g. 9/16 for a portrait screen. */
    public void setFloatRationWH(float ratio) {
        if (ratio > 0) {
            ratioWH = ratio;
        }
        resetCropRect();
    }

    /** The frame in this view's coordinates. */
    public Rect getCropRect() {
        return new Rect(Math.round(cropRect.left), Math.round(cropRect.top),
                Math.round(cropRect.right), Math.round(cropRect.bottom));
    }

    /** The largest frame of the ratio that fits the content, centred. */
    private void resetCropRect() {
        float cw = contentRect.width();
        float ch = contentRect.height();
        if (cw <= 0 || ch <= 0) {
            cropRect.setEmpty();
            invalidate();
            return;
        }
        float w = cw;
        float h = w / ratioWH;
        if (h > ch) {
            h = ch;
            w = h * ratioWH;
        }
        float left = contentRect.centerX() - w / 2f;
        float top = contentRect.centerY() - h / 2f;
        cropRect.set(left, top, left + w, top + h);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (cropRect.isEmpty()) {
            return;
        }
        canvas.drawRect(0, 0, getWidth(), cropRect.top, maskPaint);
        canvas.drawRect(0, cropRect.bottom, getWidth(), getHeight(), maskPaint);
        canvas.drawRect(0, cropRect.top, cropRect.left, cropRect.bottom, maskPaint);
        canvas.drawRect(cropRect.right, cropRect.top, getWidth(), cropRect.bottom, maskPaint);
        floatDrawable.setBounds(getCropRect());
        floatDrawable.draw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                status = hitTest(x, y);
                lastX = x;
                lastY = y;
                return status != STATUS_NONE;
            case MotionEvent.ACTION_MOVE:
                if (status == STATUS_MOVE) {
                    move(x - lastX, y - lastY);
                } else if (status == STATUS_RESIZE) {
                    resize(x, y);
                }
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                status = STATUS_NONE;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private int hitTest(float x, float y) {
        float touch = Math.max(floatDrawable.getCirleWidth(), minSize / 2f);
        float[][] corners = {
                {cropRect.left, cropRect.top, cropRect.right, cropRect.bottom},
                {cropRect.right, cropRect.top, cropRect.left, cropRect.bottom},
                {cropRect.left, cropRect.bottom, cropRect.right, cropRect.top},
                {cropRect.right, cropRect.bottom, cropRect.left, cropRect.top}
        };
        for (float[] c : corners) {
            if (Math.abs(x - c[0]) <= touch && Math.abs(y - c[1]) <= touch) {
                anchorX = c[2];
                anchorY = c[3];
                return STATUS_RESIZE;
            }
        }
        return cropRect.contains(x, y) ? STATUS_MOVE : STATUS_NONE;
    }

    private void move(float dx, float dy) {
        dx = Math.max(contentRect.left - cropRect.left, Math.min(dx, contentRect.right - cropRect.right));
        dy = Math.max(contentRect.top - cropRect.top, Math.min(dy, contentRect.bottom - cropRect.bottom));
        cropRect.offset(dx, dy);
    }

    /** Resizes around the anchor corner, keeping the ratio and staying inside the content. */
    private void resize(float x, float y) {
        boolean toRight = x >= anchorX;
        boolean toBottom = y >= anchorY;
        float maxW = toRight ? contentRect.right - anchorX : anchorX - contentRect.left;
        float maxH = toBottom ? contentRect.bottom - anchorY : anchorY - contentRect.top;
        float w = Math.abs(x - anchorX);
        float h = Math.abs(y - anchorY);
        w = Math.max(w, h * ratioWH);
        w = Math.min(w, Math.min(maxW, maxH * ratioWH));
        w = Math.max(w, Math.min(minSize, Math.min(maxW, maxH * ratioWH)));
        h = w / ratioWH;
        float left = toRight ? anchorX : anchorX - w;
        float top = toBottom ? anchorY : anchorY - h;
        cropRect.set(left, top, left + w, top + h);
    }
}
