/*
 * RelativeLayout that holds a theme's widgets and controls them as a group. Callers forward child
 * clicks to one listener, fade the container or selected children, and clear everything, recycling
 * bottom action views first. updateChildAlpha and setThemeWidgetsVisible spare the action bars,
 * slide text and message view in some cases, and updateChildAlpha only touches content in the
 * lower 375dp of the screen. addLockerMessageView and addAdView skip the add while a view tagged
 * lockerMessageView or AdView is present, and cacheChildViews stores the bottom action and slide
 * text children for the getters.
 */
package com.brinedor.locker.theme.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.brinedor.comlib.TCommUtil;
import com.brinedor.locker.views.LockerMessageView;
import com.brinedor.locker.views.TBottomActionView;
import com.brinedor.locker.views.TSlideTextView;
import com.brinedor.locker.views.TTopActionView;

/**
 * 主题显示基础的容器类
 */
public class ThemeBaseView extends RelativeLayout{
    private final static String TAG = "ThemeBaseView";
    /**
     * Filled only by cacheChildViews; null before it runs.
     */
    private TBottomActionView bottomActionView;
    private TSlideTextView slideTextView;

    public interface OnChildClickListener{
        void onChildClick(View view);
    }

    public ThemeBaseView(Context context) {
        super(context);
        init();
    }

    public ThemeBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ThemeBaseView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init(){

    }
    //设置子view 监听
    public void setChildViewClickLisener(final OnChildClickListener listener) {
        // Only children present at call time get a listener, each replacing that child's previous
        // click listener; a null listener changes nothing.
        if (listener != null) {
            final int count = getChildCount();
            for (int i = 0; i < count; i++) {
                View child = getChildAt(i);
                child.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onChildClick(v);
                    }
                });
            }
        }
    }

    //设置 透明度
    public void setBlurAlpha(float alpha) {
        setAlpha(alpha);
    }

    public void updateChildAlpha(Boolean alphaValue,Boolean notLightTheme){
        // Both Boolean parameters are unboxed, so passing null throws NullPointerException.
        final int count = getChildCount();
        int height = TCommUtil.screenHeight(getContext());
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            // Only children whose bottom edge lies in the lower 375dp of the screen are touched;
            // if dip2px turns 375dp into 1125px on a 1920px screen, the threshold is 795, so a
            // child ending at 900 is affected and one ending at 700 is not.
            if (child.getBottom() > height - TCommUtil.dip2px(getContext(), 375)) {

                if (child.getTag() == null || !child.getTag().equals("lockerMessageView")) {
                    // When showing on a non-light theme, only the top and bottom action views and
                    // slide text are brought back, and other children keep their current alpha;
                    // hiding sets every matching child to 0.
                    if (alphaValue) {

                        if (notLightTheme) {
                            if((child instanceof  TBottomActionView)
                                    || (child instanceof  TSlideTextView)
                                    || (child instanceof  TTopActionView)){
                                child.setAlpha(1);
                            }
                        }else{
                            child.setAlpha(1);
                        }

                    } else {
                        child.setAlpha(0);
                    }
                } else if (child instanceof LockerMessageView) {
                    // A message view is faded per section instead: a section counts as low when
                    // its bottom plus 60dp plus the time block's height crosses the same
                    // threshold.
                    try {
                        LockerMessageView lockerMessageView = (LockerMessageView) child;
                        RelativeLayout relTime = lockerMessageView.getRelTime();
                        int timeHeight = 0;
                        if (relTime != null) {
                            timeHeight = relTime.getHeight();
                        }
                        RelativeLayout relMusic = lockerMessageView.getRelMusic();
                        if (relMusic != null) {
                            if (relMusic.getBottom() + TCommUtil.dip2px(getContext(), 60) + timeHeight > height - TCommUtil.dip2px(getContext(), 375)) {
                                if (alphaValue) {
                                    relMusic.setAlpha(1f);
                                } else {
                                    relMusic.setAlpha(0f);
                                }
                            }

                        }
                        RelativeLayout relNotification = lockerMessageView.getRelNotification();
                        if (relNotification != null) {
                            if (relNotification.getBottom() + TCommUtil.dip2px(getContext(), 60) + timeHeight > height - TCommUtil.dip2px(getContext(), 375)) {
                                if (alphaValue) {
                                    relNotification.setAlpha(1f);
                                } else {
                                    relNotification.setAlpha(0f);
                                }
                            }
                        }
                        RelativeLayout relBattery = lockerMessageView.getRelBattery();
                        if (relBattery != null) {
                            if (relBattery.getBottom() + TCommUtil.dip2px(getContext(), 60) + timeHeight > height - TCommUtil.dip2px(getContext(), 375)) {
                                if (alphaValue) {
                                    relBattery.setAlpha(1f);
                                } else {
                                    relBattery.setAlpha(0f);
                                }
                            }
                        }
                    } catch (Exception e) {
                        // A failure inside the message view is printed and the loop moves to the
                        // next child.
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    public void clearChildViews() {

        // Bottom action views get recyleView before removeAllViews drops every child.
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View childView = getChildAt(i);
            if(childView instanceof  TBottomActionView){
                TBottomActionView bottomActionView = (TBottomActionView) childView;
                bottomActionView.recyleView();
            }
        }

        this.removeAllViews();
    }

    public void addLockerMessageView(View view) {
        if (view != null) {
            // findViewWithTag searches this view and all descendants; the new view is added only
            // if none carries the tag, whatever tag the new view itself has.
            View lockerView = findViewWithTag("lockerMessageView");
            if (lockerView == null) {
                this.addView(view);
            }
        }
    }

    public View getLockerMessageView() {
        // Returns null when no view carries the tag.
        View lockerView = null;
        try {
            lockerView = findViewWithTag("lockerMessageView");
        } catch (Exception e) {

        }
        return lockerView;
    }

    public void addAdView(View view) {
        if (view != null) {
            // Same rule as addLockerMessageView, keyed on the AdView tag.
            View adView = findViewWithTag("AdView");
            if (adView == null) {
                this.addView(view);
            }
        }
    }

    /**
     * 设置所有view 可见性
     * @param isVisilbe
     */
    public void setThemeViewVisible(boolean isVisilbe) {
        this.setThemeWidgetsVisible(isVisilbe);
    }

    private void setThemeWidgetsVisible(Boolean isShown) {
        // Showing sets every child to alpha 1; hiding spares message, bottom action, slide text
        // and top action views, so those keep their current alpha.
        final int count = getChildCount();

        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);

            if (isShown) {
                child.setAlpha(1);
            } else {
                if (!((child instanceof LockerMessageView)
                        || (child instanceof TBottomActionView)
                        || (child instanceof TSlideTextView)
                        || (child instanceof TTopActionView))) {

                    child.setAlpha(0);
                }
            }
        }
    }

    public void cacheChildViews() {
        // If several children match a type, the last one in child order is kept.
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View childView = getChildAt(i);
            if (childView instanceof TBottomActionView) {
                bottomActionView = (TBottomActionView) childView;
            }
            if (childView instanceof TSlideTextView) {
                slideTextView = (TSlideTextView) childView;
            }
        }
    }

    public TBottomActionView gettBottomActionView() {
        return bottomActionView;
    }

    public TSlideTextView getSlideTextView() {
        return slideTextView;
    }
}
