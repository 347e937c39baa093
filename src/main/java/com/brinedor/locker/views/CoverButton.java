/*
 * Inflates view_cover_item into itself to show an icon and a title, and swaps its background color
 * whenever the selected state changes.
 */
package com.brinedor.locker.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinedor.locker.R;
import com.brinedor.locker.Utils.ColorUtils;

/**
 * 封面页按钮的图标显示Button
 */
public class CoverButton extends FrameLayout {
    private static final String TAG = "CoverButton";

    private ImageView imgView;
    private TextView txtTitle;

    /**
     * The two colors share their first three arguments and differ only in the last: 0.58 for the
     * normal state and 1 when selected.
     */
    private int BUTTON_BACKGROUND_COLOR = ColorUtils.getColorWithAlpha(255, 255, 255, 0.58f);
    private int BUTTON_SELECTED_BACKGROUND_COLOR = ColorUtils.getColorWithAlpha(255, 255, 255, 1f);

    /**
     * Each constructor calls setSelected(false) after inflating, so the normal background is set
     * from the start. Field initializers have already run by then, so both colors are ready.
     */
    public CoverButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
        setSelected(false);
    }

    public CoverButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
        setSelected(false);
    }

    public CoverButton(Context context) {
        super(context);
        initView();
        setSelected(false);
    }

    private void initView(){
        LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_cover_item,this,true);

        imgView = (ImageView)findViewById(R.id.icon);
        txtTitle = (TextView)findViewById(R.id.title);
    }

    /**
     * Null or empty titles are ignored and the previous text stays.
     */
    public void setText(String title){
        if (!TextUtils.isEmpty(title)){
            txtTitle.setText(title);
        }
    }

    public void setDrawableId(int drawableId){
        imgView.setBackgroundResource(drawableId);
    }

    @Override
    public void setSelected(boolean selected) {
        setBackgroundColor(selected ? BUTTON_SELECTED_BACKGROUND_COLOR : BUTTON_BACKGROUND_COLOR);

        super.setSelected(selected);
    }
}
