package com.brinedor.locker.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Base text view of the theme widgets (flip clock digits); the typeface is set by the theme.
 */
public class TFTextView extends TextView {

    public TFTextView(Context context) {
        super(context);
    }

    public TFTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TFTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
