/*
 * ViewPager whose swiping can be turned on or off by a flag the owner sets.
 */
package com.cmcm.newssdk.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Pager of the news tabs; paging can be switched off while a child handles horizontal moves.
 */
public class NewsViewPager extends ViewPager {

    private boolean pagingEnabled = true;

    public NewsViewPager(Context context) {
        super(context);
    }

    public NewsViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPagingEnabled(boolean enabled) {
        this.pagingEnabled = enabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            // With paging off, neither method takes the touch, so children get every move; an
            // IllegalArgumentException from the superclass counts as not intercepting.
            return pagingEnabled && super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return pagingEnabled && super.onTouchEvent(ev);
    }
}
