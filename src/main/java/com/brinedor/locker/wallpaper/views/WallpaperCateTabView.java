/*
 * Builds a FrameLayout holding one TextView in code. The text is 15sp with 12dp side padding,
 * wraps its width, fills the height and is centred. setSelected is overridden so that the
 * selection state set by the tab strip also switches the text colour.
 */
package com.brinedor.locker.wallpaper.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * One category tab of the wallpaper tab strip: a centred, single-line title that turns white
 * when the tab is selected.
 */
public class WallpaperCateTabView extends FrameLayout {

    /**
     * White at alpha 153 of 255, which is 60% opaque, used for tabs that are not selected.
     */
    private static final int COLOR_NORMAL = Color.argb(153, 255, 255, 255);
    private static final int COLOR_SELECTED = Color.WHITE;

    private TextView titleView;

    public WallpaperCateTabView(Context context) {
        super(context);
        init();
    }

    public WallpaperCateTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        titleView = new TextView(getContext());
        titleView.setGravity(Gravity.CENTER);
        titleView.setSingleLine(true);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        // 12dp converted to pixels for this display, for example 24px at density 2, truncated to
        // an int.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                getResources().getDisplayMetrics());
        titleView.setPadding(padding, 0, padding, 0);
        titleView.setTextColor(COLOR_NORMAL);
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    public void setText(CharSequence text) {
        titleView.setText(text);
    }

    @Override
    public void setSelected(boolean selected) {
        // The super call keeps the view's own selected state up to date, which View also passes on
        // to its children.
        super.setSelected(selected);
        titleView.setTextColor(selected ? COLOR_SELECTED : COLOR_NORMAL);
    }
}
