/*
 * Builds one clickable text tab per page of the ViewPager's adapter inside a horizontal
 * LinearLayout and keeps the strip in step with the pager. setViewPager registers a page-change
 * listener. Swipe progress updates currentPosition and currentOffset, scrolls the strip and
 * redraws it, while a page selection recolors the tabs. onDraw reads the same two fields to place
 * the underline between the current tab and the next one. Only notifyDataSetChanged rebuilds the
 * tabs, so it has to run again after the adapter's pages change.
 */
package com.cmcm.newssdk.ui.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmcm.newssdk.R;
import com.cmcm.newssdk.theme.ColorUtils;
import com.cmcm.newssdk.util.DensityUtils;

/**
 * Scrollable row of tab titles over a ViewPager, with a line under the current tab that follows
 * the swipe.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    /**
     * Holds the tab views; a child's index equals its adapter page index, which scrollToTab,
     * onDraw and updateTabColors rely on.
     */
    private final LinearLayout tabsContainer;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager pager;
    /**
     * Left page of the swipe in progress, with currentOffset holding how far (0 to 1) the swipe
     * has gone towards the next page; together they place the underline.
     */
    private int currentPosition = 0;
    private float currentOffset = 0f;
    private int selectedColor = 0xff2196f3;
    private int normalColor = 0xff666666;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Lets the tabs container stretch to the strip's width when the tabs together are narrower
        // than it.
        setFillViewport(true);
        // A ViewGroup skips onDraw by default; without this the underline would never be drawn.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorPaint.setColor(selectedColor);
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // position is the left page of the pair on screen and positionOffset the share of
                // it scrolled away, so both feed the underline directly.
                currentPosition = position;
                currentOffset = positionOffset;
                scrollToTab(position, positionOffset);
                invalidate();
            }

            @Override
            public void onPageSelected(int position) {
                // Text colors switch only once a page is selected, not gradually during the swipe.
                updateTabColors(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Builds the tabs right away for the adapter the pager already has.
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {
        // Old tabs are dropped first, so with no pager or no adapter the strip ends up empty.
        tabsContainer.removeAllViews();
        if (pager == null || pager.getAdapter() == null) {
            return;
        }
        PagerAdapter adapter = pager.getAdapter();
        int pad = DensityUtils.dp2px(12);
        for (int i = 0; i < adapter.getCount(); i++) {
            // Copied into a final local so each click listener keeps its own page index.
            final int position = i;
            TextView tab = new TextView(getContext());
            CharSequence title = adapter.getPageTitle(i);
            // A null page title gives an empty tab, so the tab count still equals the page count.
            tab.setText(title == null ? "" : title);
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tab.setPadding(pad, 0, pad, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));
        }
        currentPosition = pager.getCurrentItem();
        updateTabColors(currentPosition);
        invalidate();
    }

    private void updateTabColors(int selected) {
        selectedColor = 0xff2196f3;
        normalColor = ColorUtils.getColor(R.color.onews_sdk_font_normal_black);
        indicatorPaint.setColor(selectedColor);
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            View v = tabsContainer.getChildAt(i);
            if (v instanceof TextView) {
                ((TextView) v).setTextColor(i == selected ? selectedColor : normalColor);
            }
        }
    }

    /**
     * Scrolls so the tab, shifted by offset times its own width, sits centered: tab left 300,
     * width 100, offset 0.5 and strip width 400 give 300 + 50 - 150 = 200. Negative results are
     * clamped to 0, and a position with no tab does nothing.
     */
    private void scrollToTab(int position, float offset) {
        View tab = tabsContainer.getChildAt(position);
        if (tab == null) {
            return;
        }
        int x = tab.getLeft() + (int) (offset * tab.getWidth()) - (getWidth() - tab.getWidth()) / 2;
        scrollTo(Math.max(0, x), 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = tabsContainer.getChildAt(currentPosition);
        if (tab == null) {
            return;
        }
        float left = tab.getLeft();
        float right = tab.getRight();
        View next = tabsContainer.getChildAt(currentPosition + 1);
        // During a swipe both edges slide linearly towards the next tab's edges: tab 0..100, next
        // tab 100..250 and offset 0.4 give left 40 and right 160.
        if (next != null && currentOffset > 0f) {
            left = left + currentOffset * (next.getLeft() - left);
            right = right + currentOffset * (next.getRight() - right);
        }
        int h = getHeight();
        // The underline is 2 dp high along the strip's bottom edge.
        canvas.drawRect(left, h - DensityUtils.dp2px(2), right, h, indicatorPaint);
    }
}
