/*
 * ListView that reports the full height of all its items instead of scrolling on its own, so it
 * can sit inside a scrolling parent.
 */
package com.brinedor.locker.lockwidget.search;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class ExpandListView extends ListView
{
    public ExpandListView(Context context)
    {
        super(context);
    }
    
    public ExpandListView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
    
    public ExpandListView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }
    
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ExpandListView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // Measure with the largest possible height so every item is laid out
        int specSize = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
        // MeasureSpec keeps the mode in the top two bits, so shifting Integer.MAX_VALUE right by 2
        // gives a size (536870911) that fits in the size bits; with AT_MOST the ListView sums its
        // children's heights up to that bound.
        super.onMeasure(widthMeasureSpec, specSize);
    }
}
