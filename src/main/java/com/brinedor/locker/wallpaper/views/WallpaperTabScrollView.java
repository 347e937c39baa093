package com.brinedor.locker.wallpaper.views;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.brinedor.locker.views.TabLinearLayout;

/**
 * Scrollable tab strip kept in step with a ViewPager: one tab per adapter page, the selected tab
 * is highlighted and scrolled to the centre.
 */
public class WallpaperTabScrollView
        extends HorizontalScrollView
        implements ViewPager.OnPageChangeListener {

    public static final int ALIGN_WRAP = 1;
    public static final int ALIGN_FILL = 2;

    public static interface OnTabReselectedListener {
        public abstract void onTabReselected(int position);
    }

    private final static CharSequence EMPTY_TITLE = "";

    private final TabLinearLayout tabContainer;

    private ViewPager.OnPageChangeListener pageChangeListener;

    private Runnable scrollRunnable;
    private int maxTabWidth;
    private int currentIndex;
    private OnTabReselectedListener tabReselectedListener;
    private int alignType = ALIGN_FILL;
    private ViewPager viewPager;

    /**
     * Tapping a tab switches the pager to it. Only a tap on the tab that is already current fires
     * the reselect callback.
     */
    private final View.OnClickListener tabClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            TabView tabview = (TabView) v;
            int i = WallpaperTabScrollView.this.viewPager.getCurrentItem();
            int j = tabview.getIndex();
            WallpaperTabScrollView.this.viewPager.setCurrentItem(j);
            if ((i == j) && (WallpaperTabScrollView.this.tabReselectedListener != null)) {
                WallpaperTabScrollView.this.tabReselectedListener.onTabReselected(j);
            }
        }
    };

    public WallpaperTabScrollView(Context paramContext) {
        this(paramContext, null);
    }

    public WallpaperTabScrollView(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
        setHorizontalScrollBarEnabled(false);
        tabContainer = new TabLinearLayout(paramContext);
        // -2 and -1 are WRAP_CONTENT and MATCH_PARENT, so the container can grow wider than the
        // strip and scroll.
        addView(this.tabContainer, new ViewGroup.LayoutParams(-2, -1));
    }

    public void setOnTabReselectedListener(OnTabReselectedListener l) {
        this.tabReselectedListener = l;
    }

    public void setTabAlignType(int paramInt) {
        this.alignType = paramInt;
    }

    public void onMeasure(int paramInt1, int paramInt2) {
        int widthMode = View.MeasureSpec.getMode(paramInt1);
        boolean bool = widthMode == MeasureSpec.EXACTLY;
        setFillViewport(bool);
        int childCount = tabContainer.getChildCount();
        // limit each tab's width when there is more than one tab
        if ((childCount > 1) && ((widthMode == MeasureSpec.EXACTLY) || (widthMode == View.MeasureSpec.AT_MOST))) {
            if (childCount > 2) {
                this.maxTabWidth = ((int) (View.MeasureSpec.getSize(paramInt1) * 0.4F));
            } else {
                this.maxTabWidth = (View.MeasureSpec.getSize(paramInt1) / 2);
            }
        } else {
            this.maxTabWidth = -1;
        }
        int oldWidth = getMeasuredWidth();
        super.onMeasure(paramInt1, paramInt2);
        int newWidth = getMeasuredWidth();
        // In exact mode a width change moves tab positions, so the current tab is selected again
        // to re-centre it.
        if ((bool) && (oldWidth != newWidth)) {
            setCurrentItem(this.currentIndex);
        }
    }

    /**
     * Only one scroll is pending at a time; a newer request cancels the older one. It is posted so
     * the tab has been laid out before its position is read.
     */
    private void scrollToTab(int paramInt) {
        final View localView = this.tabContainer.getChildAt(paramInt);
        if (this.scrollRunnable != null) {
            removeCallbacks(this.scrollRunnable);
        }
        this.scrollRunnable = new Runnable() {
            public void run() {
                int i = getWidth();
                int j = localView.getLeft();
                // Centres the tab: a strip width of 1000, a tab at left 1200 and a tab width of
                // 200 give k = 400 and a scroll to 800.
                int k = (i - localView.getWidth()) / 2;
                WallpaperTabScrollView.this.smoothScrollTo(j - k, 0);
                WallpaperTabScrollView.this.scrollRunnable = null;
            }
        };
        post(this.scrollRunnable);

    }

    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A scroll requested while detached is posted again once the view is attached.
        if (this.scrollRunnable != null) {
            post(this.scrollRunnable);
        }
    }

    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (this.scrollRunnable != null) {
            removeCallbacks(this.scrollRunnable);
        }
    }

    private void addTab(int paramInt, CharSequence paramCharSequence) {
        WallpaperTabScrollView.TabView localTabView = new WallpaperTabScrollView.TabView(getContext());
        localTabView.index = paramInt;
        localTabView.setFocusable(true);
        localTabView.setOnClickListener(this.tabClickListener);
        localTabView.setText(paramCharSequence);
        // ALIGN_WRAP tabs keep their own width. Otherwise every tab gets width 0 with weight 1, so
        // the tabs split the container width equally.
        if (this.alignType == ALIGN_WRAP) {
            this.tabContainer.addView(localTabView, new LinearLayout.LayoutParams(-2, -1, 0.0F));
            return;
        }
        this.tabContainer.addView(localTabView, new LinearLayout.LayoutParams(0, -1, 1.0F));
    }

    public void onPageScrollStateChanged(int paramInt) {
        if (this.pageChangeListener != null) {
            this.pageChangeListener.onPageScrollStateChanged(paramInt);
        }
    }

    public void onPageScrolled(int paramInt1, float paramFloat, int paramInt2) {
        if (this.pageChangeListener != null) {
            this.pageChangeListener.onPageScrolled(paramInt1, paramFloat, paramInt2);
        }
    }

    public void onPageSelected(int paramInt) {
        setCurrentItem(paramInt);
        if (this.pageChangeListener != null) {
            this.pageChangeListener.onPageSelected(paramInt);
        }
    }

    /**
     * The pager must already have an adapter. This strip replaces the pager's page change
     * listener, so other listeners must be set through setOnPageChangeListener here to receive
     * forwarded events.
     */
    public void setViewPager(ViewPager paramViewPager) {
        if (this.viewPager == paramViewPager) {
            return;
        }
        if (this.viewPager != null) {
            this.viewPager.setOnPageChangeListener(null);
        }
        if (paramViewPager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        this.viewPager = paramViewPager;
        paramViewPager.setOnPageChangeListener(this);
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {
        // Rebuilds every tab. Each tab's index is its adapter position, and a null title becomes
        // an empty tab.
        this.tabContainer.removeAllViews();
        PagerAdapter localPagerAdapter = this.viewPager.getAdapter();
        int i = localPagerAdapter.getCount();
        int j = 0;
        while (j < i) {
            CharSequence localCharSequence2 = localPagerAdapter.getPageTitle(j);
            CharSequence localCharSequence1 = localCharSequence2;
            if (localCharSequence2 == null) {
                localCharSequence1 = EMPTY_TITLE;
            }
            addTab(j, localCharSequence1);
            j += 1;
        }
        if (i > 0 && this.currentIndex >= i) {
            this.currentIndex = (i - 1);
        }
        setCurrentItem(this.currentIndex);
        requestLayout();
    }

    public void setViewPager(ViewPager paramViewPager, int paramInt) {
        setViewPager(paramViewPager);
        setCurrentItem(paramInt);
    }

    /**
     * Ignored until a pager is set. Every tab's selected state is reset, so exactly one tab is
     * selected when the index is in range.
     */
    public void setCurrentItem(int paramInt) {
        if (this.viewPager == null) {
            return;
        }
        this.currentIndex = paramInt;
        this.viewPager.setCurrentItem(paramInt);
        int j = this.tabContainer.getChildCount();
        int i = 0;
        while (i < j) {
            View localView = this.tabContainer.getChildAt(i);
            boolean bool = (i == paramInt);
            localView.setSelected(bool);
            if (bool) {
                scrollToTab(paramInt);
            }
            i += 1;
        }
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener paramOnPageChangeListener) {
        this.pageChangeListener = paramOnPageChangeListener;
    }

    /**
     * Matches on the stored index, not the child position. Returns null when no tab has that
     * index.
     */
    public TabView getTabAt(int paramInt) {
        int i = this.tabContainer.getChildCount();
        int j = 0;
        while (j < i) {
            View localView = this.tabContainer.getChildAt(j);
            if ((localView instanceof TabView)) {
                TabView tabView = (TabView) localView;
                if (tabView.getIndex() == paramInt) {
                    return tabView;
                }
            }
            j += 1;
        }
        return null;
    }

    public class TabView
            extends WallpaperCateTabView {
        private int index;

        public TabView(Context context) {
            super(context);
        }

        public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);

            // The tab is measured at its natural width first. If that exceeds the cap, it is
            // measured again at exactly the cap (1073741824 is MeasureSpec.EXACTLY).
            if ((WallpaperTabScrollView.this.maxTabWidth > 0) && (getMeasuredWidth() > WallpaperTabScrollView.this.maxTabWidth)) {
                super.onMeasure(MeasureSpec.makeMeasureSpec(WallpaperTabScrollView.this.maxTabWidth, 1073741824), heightMeasureSpec);
                return;
            }

        }

        public void setText(CharSequence cs) {
            super.setText(cs);
        }

        public int getIndex() {
            return this.index;
        }
    }
}
