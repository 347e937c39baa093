/*
 * Shows four PIN-entry indicators in a grid and lets callers fill, clear, refresh and shake them
 * by position. The view builds a GridLayout and gives it an IndicatorAdapter. The adapter's
 * getView creates each AppLockNumberIndicator, applies the matching theme info and records it in
 * the indicators list. The digit, reset and shake methods all index into that list. setInfos swaps
 * in new theme infos by clearing both the grid's children and that list before setting a fresh
 * adapter, so the two stay in step.
 */
package com.brinedor.locker.applock.view;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.brinedor.comlib.TCommUtil;
import com.brinedor.locker.R;
import com.brinedor.locker.applock.model.AppLockNumberIndicatorInfo;
import com.brinedor.locker.views.GridLayout;

import java.util.ArrayList;
import java.util.List;

public class AppLockNumberIndicatorView extends FrameLayout {

    /**
     * Theme infos read by IndicatorAdapter; they are applied only when the list holds at least
     * four entries, one per indicator position.
     */
    private List<AppLockNumberIndicatorInfo> infos;
    private GridLayout gridLayout;

    public AppLockNumberIndicatorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public AppLockNumberIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AppLockNumberIndicatorView(Context context) {
        super(context);
        init();
    }

    /**
     * Indicators in position order as created by IndicatorAdapter.getView; the per-position
     * methods below index into this list rather than into the grid's children.
     */
    private ArrayList<AppLockNumberIndicator> indicators = null;

    private void init() {
        indicators = new ArrayList<AppLockNumberIndicator>();
        // the content view
        gridLayout = new GridLayout(getContext());
        gridLayout.setGridAdapter(new IndicatorAdapter());
        gridLayout.colums = 4;
        gridLayout.margin = 2;
        // The grid fills the frame's width and is TCommUtil.dip2px(30) tall; with NO_GRAVITY,
        // FrameLayout places it at the top-left.
        int indicator_height = TCommUtil.dip2px(getContext(), 30);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, indicator_height);
        params.gravity = Gravity.NO_GRAVITY;
        addView(gridLayout, params);
    }

    /**
     * Walks the grid's live children rather than the indicators list and calls refresh on each
     * AppLockNumberIndicator, skipping any other view type.
     */
    public void refreshIndicators() {
        if (gridLayout != null) {
            int childCount = gridLayout.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childAt = gridLayout.getChildAt(i);
                if (childAt instanceof AppLockNumberIndicator) {
                    ((AppLockNumberIndicator) childAt).refresh();
                }
            }
        }
    }

    /**
     * Does nothing until init has built the grid. Clearing indicators matters because getView
     * inserts by position, so old entries would otherwise be shifted behind the new ones and still
     * be indexed.
     */
    public void setInfos(List<AppLockNumberIndicatorInfo> infos) {
        if (gridLayout != null) {
            this.infos = infos;
            gridLayout.removeAllViews();
            indicators.clear();
            gridLayout.setGridAdapter(new IndicatorAdapter());
        }
    }

    /**
     * Shakes positions 0 to 3 at the same moment, each once (repeat count 0); it expects the
     * indicators list to already hold at least four views.
     */
    @SuppressLint("NewApi")
    public void playShakeAnimations() {

        ObjectAnimator shakeAnimation = createShakeAnimator(indicators.get(0));
        shakeAnimation.setRepeatCount(0);
        shakeAnimation.start();

        shakeAnimation = createShakeAnimator(indicators.get(1));
        shakeAnimation.setRepeatCount(0);
        shakeAnimation.start();

        shakeAnimation = createShakeAnimator(indicators.get(2));
        shakeAnimation.setRepeatCount(0);
        shakeAnimation.start();

        shakeAnimation = createShakeAnimator(indicators.get(3));
        shakeAnimation.setRepeatCount(0);
        shakeAnimation.start();
    }

    /**
     * Writes one digit into the indicator at index; an index at or beyond the number of indicators
     * created so far is ignored.
     */
    public void setIndicatorDigit(int index, String number, int viewType) {
        if (indicators != null && indicators.size() > index) {
            indicators.get(index).setDigit(number, viewType);
        }
    }

    /**
     * Same bounds rule as setIndicatorDigit: out-of-range positions are ignored.
     */
    public void resetIndicator(int index) {
        if (indicators != null && indicators.size() > index) {
            indicators.get(index).reset();
        }
    }

    /**
     * Resets every created indicator in position order; an empty list does nothing.
     */
    public void resetIndicators() {
        if (indicators != null) {
            for (int i = 0; i < indicators.size(); i++) {
                indicators.get(i).reset();
            }
        }
    }

    /**
     * Builds a 250 ms sideways shake: translationX goes 0, -d, +d, -d, +d, -d, +d, 0 at fractions
     * 0, .1, .26, .42, .58, .74, .9, 1.0, so the first swing lands at 25 ms and the rest every 40
     * ms. d is the spacing_medium dimension in whole pixels; for d = 16 px the view moves between
     * -16 and +16 and ends back at 0.
     */
    @SuppressLint("NewApi")
    public static ObjectAnimator createShakeAnimator(View target) {
        int distance = target.getResources().getDimensionPixelOffset(R.dimen.spacing_medium);

        return ObjectAnimator
                .ofPropertyValuesHolder(
                        target,
                        PropertyValuesHolder.ofKeyframe(View.TRANSLATION_X,
                                Keyframe.ofFloat(0, 0),
                                Keyframe.ofFloat(.1f, -distance),
                                Keyframe.ofFloat(.26f, distance),
                                Keyframe.ofFloat(.42f, -distance),
                                Keyframe.ofFloat(.58f, distance),
                                Keyframe.ofFloat(.74f, -distance),
                                Keyframe.ofFloat(.9f, distance),
                                Keyframe.ofFloat(1.0f, 0)))
                .setDuration(250);
    }

    /**
     * Reports a fixed count of four. Each getView call creates a new indicator, themes it with
     * infos.get(index) when infos has four or more entries, and inserts it into indicators at that
     * index.
     */
    class IndicatorAdapter implements GridLayout.GridAdatper {

        @Override
        public View getView(int index) {
            AppLockNumberIndicator v = new AppLockNumberIndicator(getContext());
            if (infos != null && infos.size() >= 4) {
                v.setIndicatorInfo(infos.get(index));
            }
            if (!indicators.contains(v)) {
                indicators.add(index, v);
            }
            return v;
        }

        @Override
        public int getCount() {
            return 4;
        }
    }
}
