/*
 * Scrollable container that holds its widget views in one vertical LinearLayout, because a
 * ScrollView takes only a single direct child. Adding, removing and swapping widgets all act on
 * that inner layout. setGroupManager links a GroupManager and hands it this container, and refresh
 * later asks that manager to reload.
 */
package com.brinedor.locker.lockwidget.container;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

public class WidgetGroupContainer extends ScrollView implements WidgetContainer
{

    private LinearLayout content;

    private GroupManager groupManager;


    public WidgetGroupContainer(Context context)
    {
        this(context, null);
    }

    public WidgetGroupContainer(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public WidgetGroupContainer(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initContainer(context);

    }

    private void initContainer(Context context)
    {
        if (content == null)
        {
            content = new LinearLayout(context);
            content.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            content.setOrientation(LinearLayout.VERTICAL);
        }
        // This is the ScrollView's only direct child, so widgets must go into content; adding a
        // second child to the ScrollView itself throws.
        this.addView(content);

    }


    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
    }


    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
    }

    @Override
    public void addWidget(View widget)
    {
        if (widget != null)
        {
            content.addView(widget);
        }
    }

    @Override
    public void removeWidget(View targetWidget)
    {
        if (targetWidget != null)
        {
            content.removeView(targetWidget);
        }
    }

    @Override
    public void swapWidgets(View first, View second)
    {
        if (first == null || second == null)
        {
            return;
        }
        // Both indexes are read before either removal, and the view bound for the lower index goes
        // back in first so that the higher index stays valid. Example: with children A,B,C,D,
        // first B (index 1) and second D (index 3), the removals leave A,C. Inserting D at 1 gives
        // A,D,C, and inserting B at 3 gives A,D,C,B.
        int i = content.indexOfChild(first);
        int j = content.indexOfChild(second);
        content.removeView(first);
        content.removeView(second);
        if (i < j)
        {
            content.addView(second, i);
            content.addView(first, j);
        }
        else
        {
            content.addView(first, j);
            content.addView(second, i);
        }

    }

    public void setGroupManager(GroupManager groupManager)
    {
        // A null manager is ignored and the previous manager is kept.
        if (groupManager != null)
        {
            this.groupManager = groupManager;
            this.groupManager.attachContainer(this);
        }
    }

    public WidgetList getGroupManager()
    {
        return groupManager;
    }

    public void refresh(){
        // setGroupManager must already have been called with a non-null manager.
        groupManager.reload();
    }


}
