/*
 * Tracks a scroll gesture for the callback. A touch down marks the start of the gesture and of its
 * first scroll, and each scroll step sets the direction. Lifting or cancelling the touch resets
 * the state to STOP and reports it. firstScroll is true only for the first scroll report after a
 * touch down. Direction events go on the EventBus only when the direction flips, not on every
 * step.
 */
package com.cmcm.newssdk.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import com.cmcm.newssdk.NewsUISdk;
import com.cmcm.newssdk.onews.event.EventBus;
import com.cmcm.newssdk.onews.event.ScrollEvent;
import com.cmcm.newssdk.ui.widget.scroll.ScrollCallbacks;
import com.cmcm.newssdk.ui.widget.scroll.ScrollState;

/**
 * ScrollView that reports its scrolling to a callback. When the host keeps the action bar (no
 * hiding on scroll by the page), a change of direction is also posted as a ScrollEvent so the
 * activity can slide its bar.
 */
public class ObservableScrollView extends ScrollView {

    private ScrollCallbacks callbacks;
    private boolean firstScroll = false;
    private boolean dragging = false;
    /**
     * Keeps its last value when a step has no vertical change.
     */
    private ScrollState scrollState = ScrollState.STOP;
    private int lastDirection = 0;

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setScrollViewCallbacks(ScrollCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // A larger t means the content moved up under the finger, which is reported as UP.
        if (t > oldt) {
            scrollState = ScrollState.UP;
        } else if (t < oldt) {
            scrollState = ScrollState.DOWN;
        }
        if (callbacks != null) {
            callbacks.onScrollChanged(l, t, oldl, oldt, firstScroll, dragging, scrollState);
        }
        // Cleared after the first report, so only the first scroll of a gesture carries it.
        firstScroll = false;
        if (!NewsUISdk.INSTAMCE.isActionBarHidden()) {
            int direction = t > oldt ? NewsOnePageDetailActivity.SCROLL_UP
                    : (t < oldt ? NewsOnePageDetailActivity.SCROLL_DOWN : 0);
            // Posts only on a flip: t going from 100 to 120 posts SCROLL_UP, 120 to 140 posts
            // nothing, and 140 to 130 posts SCROLL_DOWN.
            if (direction != 0 && direction != lastDirection) {
                lastDirection = direction;
                EventBus.getInstance().post(new ScrollEvent(direction));
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Handled on intercept, which sees a touch down before any child does.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            firstScroll = true;
            dragging = true;
            if (callbacks != null) {
                callbacks.onScrollStart();
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                firstScroll = false;
                scrollState = ScrollState.STOP;
                if (callbacks != null) {
                    callbacks.onScrollStateChanged(scrollState);
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }
}
