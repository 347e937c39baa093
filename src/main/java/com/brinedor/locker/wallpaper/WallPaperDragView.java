/*
 * Fills the frame with a ViewPager whose adapter receives the current CateLoader's wallpapers
 * list, read once when the view is built.
 */
package com.brinedor.locker.wallpaper;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Overlay of the lock screen that pages through the online lock wallpapers held by CateLoader.
 */
public class WallPaperDragView extends FrameLayout {

    public WallPaperDragView(Context context) {
        super(context);
        init();
    }

    public WallPaperDragView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        ViewPager pager = new ViewPager(getContext());
        // getInstance() creates the loader if none exists, so the list can still be empty here
        // until loadLockWallpapers fills it.
        pager.setAdapter(new WallpaperPagerAdapter(getContext(), CateLoader.getInstance().wallpapers));
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
}
