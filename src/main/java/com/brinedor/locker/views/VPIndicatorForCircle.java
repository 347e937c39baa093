/*
 * Draws a three-dot page indicator pinned to the bottom centre of this frame. createPageIndicator
 * builds a horizontal row of dots once and marks the middle one selected. pageSelectedAtIndex
 * moves the selection by clearing the current dot and selecting the requested one, tracking the
 * position in curPageIndex.
 */
package com.brinedor.locker.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brinedor.comlib.TCommUtil;

public class VPIndicatorForCircle extends FrameLayout {
    private LinearLayout pageIndicator   = null;
    /**
     * The length of this array fixes the dot count; the loop in createPageIndicator fills exactly
     * three.
     */
    private ImageView[]  dots            = new ImageView[3];
    private int          curPageIndex    = 0;

    public VPIndicatorForCircle(Context context) {
        super(context);
        createPageIndicator(context);
    }

    public VPIndicatorForCircle(Context context, AttributeSet attrs) {
        super(context, attrs);
        createPageIndicator(context);
    }

    public VPIndicatorForCircle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        createPageIndicator(context);
    }

    private void createPageIndicator(Context context) {
        // The null check keeps the row from being built twice on one instance.
        if (pageIndicator == null) {
            pageIndicator = new LinearLayout(context);
            pageIndicator.setOrientation(LinearLayout.HORIZONTAL);

            LinearLayout.LayoutParams lp;
            FrameLayout.LayoutParams lpf = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM|Gravity.CENTER);
            addView(pageIndicator, lpf);

            for (int i = 0; i<3; i++) {
                ImageView indicatorDot            = new ImageView_Color_white(context);
                indicatorDot.setSelected(false);

                // Each dot is 5 dp square with 5 dp of space on each side, so neighbouring dots
                // sit 10 dp apart.
                lp = new LinearLayout.LayoutParams(TCommUtil.dip2px(context, 5), TCommUtil.dip2px(context, 5), 16f);
                int margin = TCommUtil.dip2px(context, 5);
                lp.setMargins(margin, 0, margin, 0);

                pageIndicator.addView(indicatorDot, lp);
                dots[i] = indicatorDot;
            }

            // Starts with the middle dot (index 1) selected.
            pageSelectedAtIndex(1);
        }
    }
    public void displayPageIndicator(boolean isShow) {
        if (isShow) {
            pageIndicator.setVisibility(View.VISIBLE);
        } else {
            pageIndicator.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * For example, with dot 1 current, index 2 selects dot 2; index 3 clears dot 1 but selects
     * nothing and leaves curPageIndex at 1; a negative index clears the current dot, then throws
     * on the array access, and the throw is swallowed, so curPageIndex stays unchanged.
     */
    public void pageSelectedAtIndex(int pageIndex) {
        try {
            dots[this.curPageIndex].setSelected(false);

            if (pageIndex < dots.length) {
                dots[pageIndex].setSelected(true);
                this.curPageIndex = pageIndex;
            }

        } catch (Throwable throwable) {
        }
    }

}
