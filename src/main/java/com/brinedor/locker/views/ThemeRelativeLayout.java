/*
 * Relative layout that defers to a DragLayout. While that layout is in any state other than Close,
 * it intercepts and consumes every touch so its children get none, and it closes the DragLayout
 * when the finger lifts. setDragLayout must be called before the first touch, since both handlers
 * dereference the field without a null check.
 */
package com.brinedor.locker.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class ThemeRelativeLayout extends RelativeLayout {
    private DragLayout dragLayout;

    public ThemeRelativeLayout(Context context) {
        super(context);
    }

    public ThemeRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ThemeRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setDragLayout(DragLayout dragLayout) {
        this.dragLayout = dragLayout;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        if (dragLayout.getStatus() != DragLayout.Status.Close) return true;

        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (dragLayout.getStatus() != DragLayout.Status.Close) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                dragLayout.close();
            }
            return true;
        }

        return super.onTouchEvent(event);
    }
}
