/*
 * Lets the user slide the top child horizontally with ViewDragHelper, uncovering the children
 * beneath it. Touch events go to the helper, which captures only mainView, clamps its left edge to
 * 0..range and reports each move back. The callback records mainLeft and recomputes status. On
 * release, open or close starts a settle that computeScroll advances frame by frame, and onLayout
 * places mainView at mainLeft so a relayout keeps the dragged position.
 */
package com.brinedor.locker.views;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Two-layer drawer: the first child is the menu, the last child the main content. Dragging the
 * content to the right reveals the menu; released past the middle it opens, else it closes.
 */
public class DragLayout extends FrameLayout {

    public enum Status {
        Drag, Open, Close
    }

    /**
     * Fraction of the layout width the main view can travel; onSizeChanged turns it into range.
     */
    private static final float OPEN_RATIO = 0.6f;

    private ViewDragHelper dragHelper;
    private View mainView;
    /**
     * Maximum left offset in px; it stays 0 until the first size change, so until then open and
     * close both target 0.
     */
    private int range;
    /**
     * Current left edge of mainView, kept so that onLayout does not snap it back to 0.
     */
    private int mainLeft;
    private Status status = Status.Close;

    public DragLayout(Context context) {
        this(context, null);
    }

    public DragLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        dragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                // Only the top child can be captured; drags that start on other children are
                // ignored.
                return child == mainView;
            }

            @Override
            public int getViewHorizontalDragRange(View child) {
                return range;
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                // Example: a width of 1000 gives a range of 600, so a drag to 700 is held at 600
                // and a drag to -50 at 0.
                return Math.max(0, Math.min(left, range));
            }

            @Override
            public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
                mainLeft = left;
                updateStatus();
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                // Any rightward fling opens and any leftward one closes; with no horizontal
                // velocity it opens only past half the range, for example above 300 of 600.
                if (xvel > 0 || (xvel == 0 && mainLeft > range / 2)) {
                    open();
                } else {
                    close();
                }
            }
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) {
            // The last child is drawn on top, so it is the one that slides.
            mainView = getChildAt(getChildCount() - 1);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        range = (int) (w * OPEN_RATIO);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // onFinishInflate runs only after XML inflation, so children added in code are picked up
        // here.
        if (mainView == null && getChildCount() > 0) {
            mainView = getChildAt(getChildCount() - 1);
        }
        if (mainView != null) {
            // Replaces FrameLayout's placement of mainView, shifting it right by mainLeft.
            mainView.layout(mainLeft, 0, mainLeft + mainView.getMeasuredWidth(), mainView.getMeasuredHeight());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dragHelper.processTouchEvent(event);
        // Always consumes the event so the helper keeps receiving the rest of the gesture.
        return true;
    }

    @Override
    public void computeScroll() {
        // While settling, the helper moves the view one step; posting another frame repeats this
        // until the helper reports it is done.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private void updateStatus() {
        // Open means exactly at range; any position strictly between the two ends counts as Drag.
        if (mainLeft == 0) {
            status = Status.Close;
        } else if (mainLeft == range) {
            status = Status.Open;
        } else {
            status = Status.Drag;
        }
    }

    public Status getStatus() {
        return status;
    }

    public void open() {
        // smoothSlideViewTo returns false when the view is already at the target, so no frame is
        // posted then.
        if (mainView != null && dragHelper.smoothSlideViewTo(mainView, range, 0)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    public void close() {
        if (mainView != null && dragHelper.smoothSlideViewTo(mainView, 0, 0)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }
}
