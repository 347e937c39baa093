/*
 * Builds a two-column GridLayout of four CoverButtons and passes the tapped button's position to a
 * CoverActionDelegate. Positions 0 to 3 match the ACTION_TYPE constants of the same values.
 */
package com.brinedor.locker.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 封面页面的按钮View
 */
public class CoverActionView extends FrameLayout {

    private static final String TAG = "CoverActionView";

    public GridLayout gridView;  //内部显示的grivdView,2*2

    /**
     * Only values 0 to 3 reach the grid, because getCount returns 4; RECOMMEND and ABOUT are never
     * produced here.
     */
    public static final int ACTION_TYPE_THEME = 0;          //点击事件的类型
    public static final int ACTION_TYPE_WAPPER = 1;
    public static final int ACTION_TYPE_PASSWORD = 2;
    public static final int ACTION_TYPE_SETTING = 3;
    public static final int ACTION_TYPE_RECOMMEND = 4;
    public static final int ACTION_TYPE_ABOUT = 5;

    public interface CoverActionDelegate {      // 内部Action选择事件
        public abstract void selectedAction(int index);
    }

    private CoverActionDelegate delegate;

    /**
     * Replaces any earlier delegate; while none is set, clicks are ignored.
     */
    public void setDeletegate(CoverActionDelegate del) {
        delegate = del;
    }

    public CoverActionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
        setSelected(false);
    }

    public CoverActionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CoverActionView(Context context) {
        super(context);
        initView();
    }


    private void initView(){

        gridView = new GridLayout(getContext());
        gridView.colums=2;
        gridView.margin=1;
        gridView.setGridAdapter(new GridLayout.GridAdatper() {
            @Override
            public View getView(int position) {

                CoverButton button = getButtonByActionIndex(position);
                // The position is boxed into the tag, and the click handler casts it back to
                // Integer before calling the delegate.
                button.setTag(position);
                button.setOnClickListener(new OnClickListener() {         // 内部按钮的点击事件
                    @Override
                    public void onClick(View v) {
                        if (v instanceof CoverButton){
                            CoverButton button1 = (CoverButton)v;
                            if (button1.getTag()!=null && delegate!=null){
                                Integer index = (Integer)button1.getTag();
                                delegate.selectedAction(index);
                            }
                        }
                    }
                });

                return button;
            }

            @Override
            public int getCount() {
                return 4;
            }
        });

        addView(gridView);
    }

    // 获得一个内部按钮
    private CoverButton getButtonByActionIndex(int index){
        // An index with no matching constant yields a button with no text set, which shows
        // whatever the item layout provides.
        CoverButton button = new CoverButton(getContext());

        if (index== ACTION_TYPE_THEME){
            button.setText("精美主题");

        }
        else if (index==ACTION_TYPE_WAPPER){
            button.setText("壁纸");
        }
        else if (index==ACTION_TYPE_PASSWORD){
            button.setText("密码设置");
        }
        else if (index==ACTION_TYPE_SETTING){
            button.setText("其他设置");
        }

        return button;
    }
}
