package com.brinedor.locker.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Horizontal row that holds the tab views of a tab strip.
 */
public class TabLinearLayout extends LinearLayout {

    public TabLinearLayout(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public TabLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }
}
