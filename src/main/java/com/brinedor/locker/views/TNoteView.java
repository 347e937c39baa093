/*
 * A plain TextView subclass whose constructors all call an empty initView hook, so it behaves
 * exactly as a TextView.
 */
package com.brinedor.locker.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

//记事本
public class TNoteView extends TextView {

    public TNoteView(Context context) {
        super(context);
        this.initView();
    }


    public TNoteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public TNoteView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    /**
     * 初始化界面
     */
    private void initView() {

    }

}
