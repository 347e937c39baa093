/*
 * Shows a full-size news panel that slides up into place and slides back down. show() runs a
 * slide-in from one screen height below to its resting place, then loadNews() either builds a
 * NewsView inside the back-arrow root or refreshes the existing one. hide(Runnable) runs the
 * reverse slide, then calls the stored callback, hides the panel and pauses the news tabs. Both
 * animations are built once, on first use, with a distance taken from getDpi(). The back key is
 * routed to the arrow's click listener.
 */
package com.brinedor.locker.views.NewsView;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.brinedor.locker.R;

import java.lang.reflect.Method;

public class LeftPageNewsView extends RelativeLayout {
    RelativeLayout mArrowRoot;
    ImageView mArrow;
    /**
     * Null until the first loadNews(); it is then added to mArrowRoot rather than directly to this
     * view, and is kept for the life of this view.
     */
    NewsView mNewsView;
    private TranslateAnimation mInAnim;
    private TranslateAnimation mOutAnim;
    /**
     * Overwritten on every hide() and read only when the out-animation ends, so if hide() is
     * called again during a slide-out, only the latest callback runs.
     */
    private Runnable mHideRunnable;

    public LeftPageNewsView(Context context) {
        this(context, null);
    }

    public LeftPageNewsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LeftPageNewsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        View view = inflate(context, R.layout.layout_left_page_news_view, this);
        mArrowRoot = (RelativeLayout) view.findViewById(R.id.back_arrow_root);
        mArrow = (ImageView) view.findViewById(R.id.back_arrow);
    }

    public void setOnBackArrowClickListener(OnClickListener listener) {
        // A null listener is ignored, so any listener set earlier stays in place.
        if (mArrow != null && listener != null) {
            mArrow.setOnClickListener(listener);
        }
    }

    public void loadNews() {
        // Only the first call creates and adds the NewsView, whose attach step builds its tabs;
        // every later call just asks the existing view to refresh.
        if (mNewsView == null) {
            mNewsView = new NewsView(getContext());
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mArrowRoot.addView(mNewsView, params);
        } else {
            mNewsView.refreshNews();
        }
    }

    public void show() {
        if (mInAnim == null) {
            int dpi = getDpi(getContext());
            // The Y offset starts at the full screen height and ends at 0, so the panel rises from
            // just below the screen; on a 1920-pixel-tall display it moves 1920 pixels. The height
            // is read only on the first show().
            mInAnim = new TranslateAnimation(Animation.ABSOLUTE, 0,Animation.ABSOLUTE, 0,Animation.ABSOLUTE, dpi,Animation.ABSOLUTE, 0);
            mInAnim.setDuration(300);
            mInAnim.setInterpolator(new DecelerateInterpolator());
            // Keeps the panel drawn at the animation's end position once the 300 ms slide
            // finishes.
            mInAnim.setFillAfter(true);
            mInAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // News is loaded only after the slide-in ends, so the first show() creates the
                    // NewsView after the panel has reached its place.
                    loadNews();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }

        setVisibility(View.VISIBLE);
        startAnimation(mInAnim);
    }

    /**
     * The listener is built only on the first call; it runs the runnable of the latest call.
     */
    public void hide(final Runnable runnable) {
        mHideRunnable = runnable;
        if (mOutAnim == null) {
            int dpi = getDpi(getContext());
            // Mirrors the in-animation, from 0 down to one screen height, with an accelerating
            // curve so the panel speeds up as it leaves.
            mOutAnim = new TranslateAnimation(Animation.ABSOLUTE, 0,Animation.ABSOLUTE, 0,Animation.ABSOLUTE, 0,Animation.ABSOLUTE, dpi);
            mOutAnim.setDuration(300);
            mOutAnim.setInterpolator(new AccelerateInterpolator());
            mOutAnim.setFillAfter(true);
            mOutAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The callback is run with no null check, so hide() needs a non-null runnable;
                    // it runs before the panel is set GONE.
                    mHideRunnable.run();
                    setVisibility(View.GONE);
                    if (mNewsView != null) {
                        // The tabs are paused only if a NewsView has been created by an earlier
                        // loadNews().
                        mNewsView.newsTabView.pause();
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
        startAnimation(mOutAnim);
    }

    /**
     * Returns the full physical display height in pixels from Display.getRealMetrics, called by
     * reflection; if the lookup or call throws, the exception is printed and 0 is returned, which
     * makes both slides zero-length.
     */
    public static int getDpi(Context mContext) {
        WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        int screenHeight = 0;
        DisplayMetrics dm = new DisplayMetrics();
        @SuppressWarnings("rawtypes")
        Class c;
        try {
            c = Class.forName("android.view.Display");
            @SuppressWarnings("unchecked")
            Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
            method.invoke(display, dm);
            screenHeight = dm.heightPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return screenHeight;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK ) {
            // Back is always reported as handled, even when no arrow listener has been set and the
            // click does nothing; all other keys return false.
            mArrow.performClick();
            return true;
        }
        return false;
    }
}
