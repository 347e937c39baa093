package com.brinedor.locker.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager of the lock screen. Paging by touch needs both flags: lockPage(true) lets the pages
 * move (false while a game detail is open), setScrollable(false) stops paging while an overlay is
 * open.
 */
public class CustomViewPager extends ViewPager {

    private boolean pageable = true;
    private boolean scrollable = true;

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void lockPage(boolean pageable) {
        this.pageable = pageable;
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    private boolean canPage() {
        return pageable && scrollable;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return canPage() && super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return canPage() && super.onInterceptTouchEvent(ev);
    }
}
