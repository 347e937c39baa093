/*
 * Refresh layout that stops intercepting a gesture once it turns mainly horizontal, so sideways
 * drags reach child views while vertical pulls still go to SwipeRefreshLayout. The start point and
 * mIsVpDragger are set on DOWN and cleared on UP or CANCEL.
 */
package com.brinedor.locker.views;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class PreRefreshLayout extends SwipeRefreshLayout{

    private float startY;
    private float startX;
    private boolean mIsVpDragger;
    /**
     * A fixed 20 raw pixels, not scaled for screen density.
     */
    private int mTouchSlop = 20;

    public PreRefreshLayout(Context context,AttributeSet attrs) {
        super(context,attrs);
    }

	public PreRefreshLayout(Context context) {
		this(context,null);
	}
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Uses the raw action, so pointer events that carry a pointer index match no case and go
        // straight to super.
        final int action=ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // 记录手指按下的位置
                startY = ev.getY();
                startX = ev.getX();
                // 初始化标志
                mIsVpDragger=false;
                break;
            case MotionEvent.ACTION_MOVE:
                // 如果mIsVpDragger为true表示是viewpager的拖动而非listview的拖动
                if (mIsVpDragger) {
                    return false;
                }

                // 获取当前手指位置
                float endY = ev.getY();
                float endX = ev.getX();
                float distanceX = Math.abs(endX - startX);
                float distanceY = Math.abs(endY - startY);
                // 如果X轴位移大于Y轴，则证明用户意图是左右滑动
                if ( distanceX > mTouchSlop && distanceX > distanceY) {
                    mIsVpDragger=true;
                    return false;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsVpDragger=false;
                break;
        }

        // DOWN and undecided MOVE events still reach super so it can track the gesture.
        return super.onInterceptTouchEvent(ev);
    }
}
