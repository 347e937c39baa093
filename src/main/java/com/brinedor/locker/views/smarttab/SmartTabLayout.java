/*
 * Builds a scrollable row of TextView tabs inside an inner LinearLayout, TabStrip, and draws a
 * white underline beneath the selected tab. The shared field selected drives both the text colours
 * (updateTabColors) and the underline position (TabStrip.dispatchDraw). addTabStrips rebuilds the
 * row and resets the selection to 0. A tap calls setSelectedTab, which recolours the tabs, scrolls
 * the tab toward the centre and redraws, and then notifies the listener.
 */
package com.brinedor.locker.views.smarttab;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * Horizontally scrolling row of text tabs with an underline under the selected one. A tap
 * selects the tab, scrolls it into view and reports its position.
 */
public class SmartTabLayout extends HorizontalScrollView {

    public interface OnTabClickListener {
        void onTabClicked(int position);
    }

    private final TabStrip tabStrip;
    private OnTabClickListener onTabClickListener;
    private int selected;
    /**
     * Unselected tabs use a translucent white; the selected tab uses opaque white.
     */
    private int textColorNormal = Color.argb(170, 255, 255, 255);
    private int textColorSelected = Color.WHITE;

    public SmartTabLayout(Context context) {
        this(context, null);
    }

    public SmartTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setHorizontalScrollBarEnabled(false);
        // Stretches the strip to the view's full width when the tabs together are narrower than
        // the view.
        setFillViewport(true);
        tabStrip = new TabStrip(context);
        addView(tabStrip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        this.onTabClickListener = listener;
    }

    /**
     * Replaces the tabs with one per title; the first tab is selected.
     */
    public void addTabStrips(List<String> titles) {
        tabStrip.removeAllViews();
        // Reset before the null check, so an emptied layout never keeps an index beyond its
        // children.
        selected = 0;
        if (titles == null) {
            return;
        }
        int padding = dp(14);
        for (int i = 0; i < titles.size(); i++) {
            // Copied into a final local so each click listener keeps its own index.
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(titles.get(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tab.setPadding(padding, 0, padding, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The selection is applied before the listener runs, so the listener already
                    // sees the new tab highlighted.
                    setSelectedTab(position);
                    if (onTabClickListener != null) {
                        onTabClickListener.onTabClicked(position);
                    }
                }
            });
            tabStrip.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));
        }
        updateTabColors();
    }

    public void setSelectedTab(int position) {
        // Out-of-range positions are ignored, which includes every position while there are no
        // tabs.
        if (position < 0 || position >= tabStrip.getChildCount()) {
            return;
        }
        selected = position;
        updateTabColors();
        View tab = tabStrip.getChildAt(position);
        // The scroll target centres the tab. With tab left 300, tab width 100 and view width 500,
        // the target is 300 - 200 = 100. smoothScrollTo clamps targets to the scroll range, so
        // tabs at either edge just scroll to the end.
        smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        // The underline is drawn by the strip, not by the tabs, so the strip must be invalidated
        // for the underline to move.
        tabStrip.invalidate();
    }

    private void updateTabColors() {
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            ((TextView) tabStrip.getChildAt(i)).setTextColor(i == selected ? textColorSelected : textColorNormal);
        }
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private class TabStrip extends LinearLayout {

        private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        TabStrip(Context context) {
            super(context);
            setOrientation(HORIZONTAL);
            setWillNotDraw(false);
            indicatorPaint.setColor(Color.WHITE);
        }

        @Override
        protected void dispatchDraw(Canvas canvas) {
            super.dispatchDraw(canvas);
            // Guards the empty strip: with no tabs, selected is 0 and there is no child to
            // underline.
            if (selected < getChildCount()) {
                View tab = getChildAt(selected);
                int height = dp(2);
                int inset = dp(8);
                // Draws a 2dp bar along the strip's bottom edge, inset 8dp from each side of the
                // selected tab.
                canvas.drawRect(tab.getLeft() + inset, getHeight() - height, tab.getRight() - inset, getHeight(),
                        indicatorPaint);
            }
        }
    }
}
