/*
 * Inflates a tip layout into this FrameLayout and hands its icon, tip text and click text views to
 * callers through getters, so the caller fills in the content; every constructor routes through
 * initView.
 */
package com.brinedor.locker.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinedor.locker.R;

public class TipMessageView extends FrameLayout {

    private ImageView imgIcon;

    private TextView txtClick;
    private TextView txtTip;

    public TipMessageView(Context context) {
        super(context);
        initView(context);
    }

    public TipMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TipMessageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this with attachToRoot true makes the layout's views children of this frame, so
        // the findViewById calls below can find them.
        inflater.inflate(R.layout.view_tip_message, this, true);

        imgIcon = (ImageView) findViewById(R.id.img_eno);
        txtClick = (TextView) findViewById(R.id.txt_click);
        txtTip = (TextView) findViewById(R.id.txt_tip);


    }


    public ImageView getImgIcon() {
        return imgIcon;
    }


    public TextView getTxtTip() {
        return txtTip;
    }

    public TextView getTxtClick() {
        return txtClick;
    }
}
