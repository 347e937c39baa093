/*
 * Overlay used while a photo cell is dragged. The owner supplies the cell rects and a listener,
 * calls setRects when the drag starts, then calls moveImage on each move. moveImage offsets a copy
 * of the start rect, picks the cell under the finger, and notifies the listener when that cell
 * changes. onDraw paints the translucent moving copy and outlines the target.
 */
package com.obrora.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;

/**
 * Overlay shown while a photo cell is dragged onto another cell. It draws the dragged cell at
 * its moved position and outlines the cell under the finger, which becomes the target rect.
 */
public class ImagesMovingView extends View {

    public interface ImageMovingListener {
        /**
         * The cell under the finger changed; indexes into the target rects, -1 for none.
         */
        void onImageMoved(int startIndex, int targetIndex);
    }

    private List<Rect> targetRects;
    private ImageMovingListener delegate;
    private Rect startRect;
    private Rect targetRect;
    /**
     * Reused copy of startRect that is offset on each move, so startRect itself is never changed.
     */
    private final Rect movingRect = new Rect();

    private final Paint movingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint targetPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ImagesMovingView(Context context) {
        super(context);
        init();
    }

    public ImagesMovingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ImagesMovingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        movingPaint.setStyle(Paint.Style.FILL);
        movingPaint.setColor(Color.argb(100, 255, 255, 255));
        targetPaint.setStyle(Paint.Style.STROKE);
        targetPaint.setColor(Color.WHITE);
        // The outline width is 4 dp, converted to pixels with the screen density.
        targetPaint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
    }

    public void setTargetRects(List<Rect> targetRects) {
        this.targetRects = targetRects;
    }

    public void setDelegate(ImageMovingListener delegate) {
        this.delegate = delegate;
    }

    public Rect getStartRect() {
        return startRect;
    }

    public Rect getTargetRect() {
        return targetRect;
    }

    /**
     * Resets the moving copy to the start position without notifying the listener. A null start
     * clears the copy and hides the moving rect.
     */
    public void setRects(Rect startRect, Rect targetRect) {
        this.startRect = startRect;
        this.targetRect = targetRect;
        if (startRect != null) {
            movingRect.set(startRect);
        } else {
            movingRect.setEmpty();
        }
        invalidate();
    }

    /**
     * Moves the dragged cell by (dx, dy) from its start and picks the cell that contains (x, y)
     * as the target.
     */
    public void moveImage(int dx, int dy, int x, int y) {
        if (startRect == null) {
            return;
        }
        movingRect.set(startRect);
        // Offsets are measured from the start rect, not from the previous move: start
        // (0,0,100,100) with dx 30 and dy 10 gives (30,10,130,110).
        movingRect.offset(dx, dy);

        Rect newTarget = null;
        int targetIndex = -1;
        int startIndex = -1;
        if (targetRects != null) {
            for (int i = 0; i < targetRects.size(); i++) {
                Rect rect = targetRects.get(i);
                // The start index is found by value equality, so it stays -1 when startRect is not
                // one of the target rects.
                if (rect.equals(startRect)) {
                    startIndex = i;
                }
                // When cells overlap, the first one in the list that contains the finger wins.
                if (newTarget == null && rect.contains(x, y)) {
                    newTarget = rect;
                    targetIndex = i;
                }
            }
        }
        // This compares references, so the listener fires only when a different rect object, or
        // null, becomes the target, not on every move.
        if (newTarget != targetRect) {
            targetRect = newTarget;
            if (delegate != null) {
                delegate.onImageMoved(startIndex, targetIndex);
            }
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // No outline is drawn while the finger is still over the dragged cell itself.
        if (targetRect != null && !targetRect.equals(startRect)) {
            canvas.drawRect(targetRect, targetPaint);
        }
        if (startRect != null && !movingRect.isEmpty()) {
            canvas.drawRect(movingRect, movingPaint);
        }
    }
}
