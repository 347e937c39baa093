/*
 * ScrollView that reports the start and end of each touch gesture to one optional listener before
 * the normal scroll handling runs. dispatchTouchEvent calls onDown on ACTION_DOWN and onUp on
 * ACTION_UP, then always passes the event to the superclass, so scrolling behaves as usual.
 */
package com.brinedor.locker.lockwidget.search;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class CustomScrollView extends ScrollView
{
    /**
     * Single listener slot: null means touches pass through with no callbacks, and a new listener
     * replaces the old one.
     */
    private ScrollTouchListener listener;
    
    public CustomScrollView(Context context)
    {
        super(context);
    }
    
    public CustomScrollView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
    
    public CustomScrollView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }
    
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public CustomScrollView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
    
    /**
     * 内部接口，触摸滚屏接口
     */
    public interface ScrollTouchListener
    {
        void onDown();
        
        void onUp();
    }
    
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev)
    {
        // A gesture that ends in ACTION_CANCEL calls neither method, so an onDown is not always
        // followed by onUp.
        if (ev.getAction() == MotionEvent.ACTION_DOWN)
        {
            if (listener != null)
            {
                listener.onDown();
            }
        } else if (ev.getAction() == MotionEvent.ACTION_UP)
        {
            if (listener != null)
            {
                listener.onUp();
            }
        }
        return super.dispatchTouchEvent(ev);
    }
    
    //对外暴露触摸按下/抬起的监听接口
    public void setOnScrollViewDownListener(ScrollTouchListener listener)
    {
        this.listener = listener;
    }
    
    
}
