/*
 * A TextView that replaces its typeface with the one FontUtils returns for its context. Every
 * constructor applies it, so instances inflated from XML and instances created in code look the
 * same.
 */
package com.brinedor.locker.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.brinedor.locker.Utils.FontUtils;

public class HelveticalTimeTextView extends TextView {
    public HelveticalTimeTextView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        setTypeface(FontUtils.getTypeface(getContext()));
    }

    public HelveticalTimeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public HelveticalTimeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }
}
