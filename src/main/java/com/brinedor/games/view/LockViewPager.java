/*
 * A ViewPager whose swiping can be switched off with lockPage; while locked it ignores touch input
 * entirely.
 */
package com.brinedor.games.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager whose paging can be locked
 */
public class LockViewPager extends ViewPager {

    private boolean isLocked = false;

    public LockViewPager(Context context) {
        super(context);
    }

    public LockViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // When locked, the && short-circuits, so ViewPager never sees the event and no drag can
        // start.
        return !isLocked && super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false while locked leaves touches to the child views.
        return !isLocked && super.onInterceptTouchEvent(ev);
    }

    public void lockPage(boolean isLock) {
        isLocked = isLock;
    }

}
