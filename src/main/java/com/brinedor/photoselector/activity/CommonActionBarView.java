/*
 * Builds a title bar in code whose only child is a white 18 sp TextView centred in the frame.
 * Every constructor runs the same init, so setTitle always has a label to write to, and setTitle
 * only replaces that label's text.
 */
package com.brinedor.photoselector.activity;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Simple title bar of the photo picker: a centred title.
 */
public class CommonActionBarView extends FrameLayout {

    private TextView titleView;

    public CommonActionBarView(Context context) {
        super(context);
        init();
    }

    public CommonActionBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CommonActionBarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Called from each constructor after super, so getContext() is already available and titleView
     * is never null once construction ends.
     */
    private void init() {
        titleView = new TextView(getContext());
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }
}
