/*
 * Horizontally scrolling tab strip bound to a ViewPager: it holds one TabView per adapter page
 * inside a TabLinearLayout, highlights the selected tab and smoothly scrolls it to the center.
 * setViewPager makes this view the pager's page-change listener and rebuilds the tabs. Page
 * selections then reach setCurrentItem through onPageSelected, while scroll and state events pass
 * on to an optional client listener. Tab clicks move the pager and report a reselect when the
 * tapped tab was already current. onMeasure stores maxTabWidth, which each inner TabView reads to
 * cap its own width.
 */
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

public class WallpaperTabScrollView
        extends HorizontalScrollView
        implements ViewPager.OnPageChangeListener {

    /**
     * With ALIGN_WRAP each tab keeps its content width; with ALIGN_FILL, the default, tabs share
     * the width equally by weight. addTab reads the value when it creates a tab, so a change needs
     * notifyDataSetChanged to take effect.
     */
    public static final int ALIGN_WRAP = 1;
    public static final int ALIGN_FILL = 2;

    public static interface OnTabReselectedListener {
        public abstract void onTabReselected(int position);
    }

    /**
     * Used as the tab text when the adapter returns a null page title.
     */
    private final static CharSequence EMPTY_TITLE = "";

    private final TabLinearLayout tabContainer;

    private ViewPager.OnPageChangeListener pageChangeListener;

    /**
     * The pending centering scroll is kept so it can be removed when a new scroll is requested or
     * the view is detached, and posted again on attach.
     */
    private Runnable scrollRunnable;
    /**
     * A value of -1 means no cap. It is set in onMeasure before super measures the children, so
     * TabView.onMeasure sees the current value.
     */
    private int maxTabWidth;
    /**
     * Last requested position. It is reapplied when the measured width changes and clamped by
     * notifyDataSetChanged.
     */
    private int currentIndex;
    private OnTabReselectedListener tabReselectedListener;
    private int alignType = ALIGN_FILL;
    private ViewPager viewPager;

    /**
     * Reads the pager's current item before moving it, so i == j means the tapped tab was already
     * selected; only then does the reselect listener get the position.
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

    public WallpaperTabScrollView(Context context) {
        this(context, null);
    }

    public WallpaperTabScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        tabContainer = new TabLinearLayout(context);
        // -2 is WRAP_CONTENT and -1 is MATCH_PARENT: the container may grow wider than the
        // viewport, which lets it scroll, and it fills the height.
        addView(this.tabContainer, new ViewGroup.LayoutParams(-2, -1));
    }

    public void setOnTabReselectedListener(OnTabReselectedListener l) {
        this.tabReselectedListener = l;
    }

    public void setTabAlignType(int type) {
        this.alignType = type;
    }

    /**
     * Under an EXACTLY width, fillViewport stretches a short tab row to the full width. Cap
     * example: at an exact width of 1000 px, three or more tabs get a cap of 400 and two tabs get
     * 500; a single tab or an UNSPECIFIED width gets -1, meaning no cap.
     */
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
        boolean bool = widthMode == MeasureSpec.EXACTLY;
        setFillViewport(bool);
        int childCount = tabContainer.getChildCount();
        // limit each tab's width when there is more than one tab
        if ((childCount > 1) && ((widthMode == MeasureSpec.EXACTLY) || (widthMode == View.MeasureSpec.AT_MOST))) {
            if (childCount > 2) {
                this.maxTabWidth = ((int) (View.MeasureSpec.getSize(widthMeasureSpec) * 0.4F));
            } else {
                this.maxTabWidth = (View.MeasureSpec.getSize(widthMeasureSpec) / 2);
            }
        } else {
            this.maxTabWidth = -1;
        }
        // If an exact width changes between measures, for example on rotation, setCurrentItem runs
        // again so the selected tab is re-centered against the new width.
        int oldWidth = getMeasuredWidth();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int newWidth = getMeasuredWidth();
        if ((bool) && (oldWidth != newWidth)) {
            setCurrentItem(this.currentIndex);
        }
    }

    /**
     * Only one scroll is kept pending. It is posted so that it runs after layout, when the tab's
     * left edge and width are known. Centering example: view width 1000, tab left 1200, tab width
     * 200 gives k = 400 and a scroll to 800, which puts the tab at 400..600 on screen.
     */
    private void scrollToTab(int position) {
        final View tab = this.tabContainer.getChildAt(position);
        if (this.scrollRunnable != null) {
            removeCallbacks(this.scrollRunnable);
        }
        this.scrollRunnable = new Runnable() {
            public void run() {
                int i = getWidth();
                int j = tab.getLeft();
                int k = (i - tab.getWidth()) / 2;
                WallpaperTabScrollView.this.smoothScrollTo(j - k, 0);
                // Cleared after it runs, so onAttachedToWindow does not post a scroll that has
                // already finished.
                WallpaperTabScrollView.this.scrollRunnable = null;
            }
        };
        post(this.scrollRunnable);

    }

    /**
     * Posts again a scroll that was removed at detach, so the selected tab is still centered once
     * the view returns.
     */
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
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

    /**
     * The outer class sets the private index directly. ALIGN_WRAP uses wrap width with weight 0;
     * otherwise the width is 0 with weight 1, so the tabs split the space equally.
     */
    private void addTab(int position, CharSequence title) {
        WallpaperTabScrollView.TabView tab = new WallpaperTabScrollView.TabView(getContext());
        tab.index = position;
        tab.setFocusable(true);
        tab.setOnClickListener(this.tabClickListener);
        tab.setText(title);
        if (this.alignType == ALIGN_WRAP) {
            this.tabContainer.addView(tab, new LinearLayout.LayoutParams(-2, -1, 0.0F));
            return;
        }
        this.tabContainer.addView(tab, new LinearLayout.LayoutParams(0, -1, 1.0F));
    }

    public void onPageScrollStateChanged(int state) {
        if (this.pageChangeListener != null) {
            this.pageChangeListener.onPageScrollStateChanged(state);
        }
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (this.pageChangeListener != null) {
            this.pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    /**
     * Updates the tab highlight before forwarding the selection to the client listener.
     */
    public void onPageSelected(int position) {
        setCurrentItem(position);
        if (this.pageChangeListener != null) {
            this.pageChangeListener.onPageSelected(position);
        }
    }

    /**
     * Returns at once for the same pager. It detaches from the old pager and throws if the new one
     * has no adapter. Because it takes over the pager's page-change listener, other code should
     * register through this class's setOnPageChangeListener to keep receiving events.
     */
    public void setViewPager(ViewPager pager) {
        if (this.viewPager == pager) {
            return;
        }
        if (this.viewPager != null) {
            this.viewPager.setOnPageChangeListener(null);
        }
        if (pager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        this.viewPager = pager;
        pager.setOnPageChangeListener(this);
        notifyDataSetChanged();
    }

    /**
     * Requires setViewPager first, since it reads viewPager's adapter directly. It rebuilds every
     * tab. Clamp example: currentIndex 5 with a new count of 3 becomes 2; with a count of 0 no
     * clamp happens.
     */
    public void notifyDataSetChanged() {
        this.tabContainer.removeAllViews();
        PagerAdapter adapter = this.viewPager.getAdapter();
        int i = adapter.getCount();
        int j = 0;
        while (j < i) {
            CharSequence pageTitle = adapter.getPageTitle(j);
            CharSequence title = pageTitle;
            if (pageTitle == null) {
                title = EMPTY_TITLE;
            }
            addTab(j, title);
            j += 1;
        }
        if (i > 0 && this.currentIndex >= i) {
            this.currentIndex = (i - 1);
        }
        setCurrentItem(this.currentIndex);
        requestLayout();
    }

    /**
     * The initial position is applied after setViewPager has already selected currentIndex, so it
     * overrides that choice.
     */
    public void setViewPager(ViewPager pager, int initialPosition) {
        setViewPager(pager);
        setCurrentItem(initialPosition);
    }

    /**
     * Does nothing until a pager is set. Only the tab whose position matches is selected and
     * scheduled for centering; a position outside the tab range leaves no tab selected.
     */
    public void setCurrentItem(int position) {
        if (this.viewPager == null) {
            return;
        }
        this.currentIndex = position;
        this.viewPager.setCurrentItem(position);
        int j = this.tabContainer.getChildCount();
        int i = 0;
        while (i < j) {
            View child = this.tabContainer.getChildAt(i);
            boolean bool = (i == position);
            child.setSelected(bool);
            if (bool) {
                scrollToTab(position);
            }
            i += 1;
        }
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.pageChangeListener = listener;
    }

    /**
     * Searches by each tab's stored index, not its child position, and returns null when none
     * matches.
     */
    public TabView getTabAt(int index) {
        int i = this.tabContainer.getChildCount();
        int j = 0;
        while (j < i) {
            View child = this.tabContainer.getChildAt(j);
            if ((child instanceof TabView)) {
                TabView tabView = (TabView) child;
                if (tabView.getIndex() == index) {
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

        /**
         * Measures twice when needed: first at the natural size, then, if that is wider than a
         * positive cap, again with an EXACTLY spec (1073741824) at the cap width.
         */
        public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);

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
