/*
 * Shows a row of four PIN entry dots and shakes them after a wrong entry. A four-column GridLayout
 * asks MyGridAdatper for its views. Each call builds a LockNumberIndicator, applies the theme
 * entry for its position when at least four entries exist, and records it in numberIndicators. The
 * public methods index that list to fill, clear, shake or release single dots. setInfos swaps the
 * theme by emptying the grid and the list and installing a fresh adapter.
 */
package com.brinedor.locker.views.lockpatterns;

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
import com.brinedor.locker.theme.views.model.ThemeIndicatorInfo;
import com.brinedor.locker.views.GridLayout;

import java.util.ArrayList;
import java.util.List;

public class LockNumberIndicatorView extends FrameLayout {

    private GridLayout grid;
    /**
     * The dot at index i stands for the i-th digit of the entry. The list is filled by getView and
     * emptied by setInfos.
     */
    private ArrayList<LockNumberIndicator> numberIndicators = null;
    private List<ThemeIndicatorInfo> infos;


    class MyGridAdatper implements GridLayout.GridAdatper {

        @Override
        public View getView(int position) {
            LockNumberIndicator button = new LockNumberIndicator(getContext());
            // With fewer than four theme entries, no dot is themed and all keep the default look.
            if (infos != null && infos.size() >= 4) {
                ThemeIndicatorInfo info = infos.get(position);
                button.setIndicatorInfo(info);
            }
            if(!numberIndicators.contains(button)){
                // add(position, ...) throws when position exceeds the current size, so positions
                // must arrive from 0 upward without gaps.
                numberIndicators.add(position, button);
            }
                return button;
        }

        @Override
        public int getCount() {
            return 4;
        }
    }

    private void initView() {
        numberIndicators = new ArrayList<LockNumberIndicator>();
        grid = new GridLayout(getContext());
        grid.setGridAdapter(new MyGridAdatper());
        grid.colums = 4;
        grid.margin = 2;
        // The grid takes the full width and a fixed 30 dp height.
        int height = TCommUtil.dip2px(getContext(), 30);
        LayoutParams lyParams = new LayoutParams(LayoutParams.MATCH_PARENT, height);
        lyParams.gravity = Gravity.NO_GRAVITY;
        addView(grid, lyParams);
    }

    /**
     * Indicators stay in the grid and in numberIndicators; only their bitmaps are freed, so they
     * keep drawing as plain circles.
     */
    public void recycleView(){
        if(grid!=null){
            int count = grid.getChildCount();
            for (int i = 0 ; i < count ; i ++){
                View view = grid.getChildAt(i);
                if(view instanceof  LockNumberIndicator){
                    LockNumberIndicator indicator = (LockNumberIndicator)view;
                    indicator.recyleView();
                }
            }
        }
    }

    public LockNumberIndicatorView(Context context) {
        super(context);
        initView();
    }

    public LockNumberIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public LockNumberIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public void setInfos(List<ThemeIndicatorInfo> infos) {
        if(grid!=null) {
            this.infos = infos;
            grid.removeAllViews();
            numberIndicators.clear();
            grid.setGridAdapter(new MyGridAdatper());
        }
    }

    /**
     * Needs all four dots in numberIndicators, since get(0..3) throws on a shorter list. Each dot
     * gets its own one-shot shake, and all four start together.
     */
    @SuppressLint("NewApi")
    public void displayErrorAnimation(){

        ObjectAnimator objectAnimator1 = nope(numberIndicators.get(0));
        objectAnimator1.setRepeatCount(0);
        objectAnimator1.start();

        ObjectAnimator objectAnimator2 = nope(numberIndicators.get(1));
        objectAnimator2.setRepeatCount(0);
        objectAnimator2.start();

        ObjectAnimator objectAnimator3 = nope(numberIndicators.get(2));
        objectAnimator3.setRepeatCount(0);
        objectAnimator3.start();

        ObjectAnimator objectAnimator4 = nope(numberIndicators.get(3));
        objectAnimator4.setRepeatCount(0);
        objectAnimator4.start();

    }

    public void inputIndicatorValue(int index, String value, int color) {
        // Indexes at or beyond the number of dots are ignored.
        if (numberIndicators != null&& numberIndicators.size() > index) {
            numberIndicators.get(index).inputValue(value, color);
        }
    }

    public void clearIndicatorValue(int index) {
        if (numberIndicators != null && numberIndicators.size() > index) {
            numberIndicators.get(index).clearValue();
        }
    }

    public void clearAllIndicatorValue(){
        if(numberIndicators != null ){
            for(int i =0;i<numberIndicators.size();i++){
                numberIndicators.get(i).clearValue();
            }
        }
    }

    /**
     * Builds a horizontal shake animation used to show an incorrect entry.
     *
     * @param view The view to shake.
     *
     * @return An animator that shakes the view along the x axis.
     */
    @SuppressLint("NewApi")
    public static ObjectAnimator nope(View view) {
        // Example: with delta 16 px the view reaches -16 at 25 ms and +16 at 65 ms. It keeps
        // swinging until it is back at 0 at 250 ms, so it ends where it started.
        int delta = view.getResources().getDimensionPixelOffset(R.dimen.spacing_medium);
        PropertyValuesHolder pvhTranslateX = PropertyValuesHolder.ofKeyframe(View.TRANSLATION_X, Keyframe.ofFloat(0f, 0), Keyframe.ofFloat(.1f, -delta), Keyframe.ofFloat(.26f, delta),
                Keyframe.ofFloat(.42f, -delta), Keyframe.ofFloat(.58f, delta), Keyframe.ofFloat(.74f, -delta), Keyframe.ofFloat(.90f, delta), Keyframe.ofFloat(1f, 0));
        return ObjectAnimator.ofPropertyValuesHolder(view, pvhTranslateX).setDuration(250);
    }

}
