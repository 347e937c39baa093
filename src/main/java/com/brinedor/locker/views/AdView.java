/*
 * Hosts a game panel and slides a full-screen game container down over it when a game is picked.
 * initView inflates view_ad, subscribes to the default EventBus, wires the panel's selection
 * listener and logs a GameView/GuideShow event. Each selection builds a GamesContainerView parked
 * one screen height above the top. Its open and close callbacks drive toggleGame, which animates
 * the top margin between minus screenHeight and zero. screenHeight and the container are both set
 * on selection, so toggling depends on a selection having happened first.
 */
package com.brinedor.locker.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.brinedor.games.base.GameConfig;
import com.brinedor.games.container.GamesContainerView;
import com.brinedor.games.container.GamesPanelView;
import com.brinedor.games.container.StateListener;
import com.brinedor.games.utils.ScreenUtil;
import com.brinedor.locker.R;
import com.brinedor.locker.Utils.AppUtils;
import com.brinedor.locker.analytics.EventLogger;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class AdView extends FrameLayout {
    private static final String TAG = AdView.class.getSimpleName();
    /**
     * Null until a game is selected in the panel.
     */
    public GamesContainerView mGamesContainerView;

    public GamesPanelView mGamesPanelView;

    private RelativeLayout relAd;
    private boolean isVIP = false;
    private AdViewTouchLisener adViewTouchLisener;
    private Context mContext;

    public AdView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public AdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Asks the parent on every touch event not to intercept, so a scrolling ancestor cannot
        // take over gestures that begin inside this view.
        getParent().requestDisallowInterceptTouchEvent(true);
        boolean isA = super.dispatchTouchEvent(ev);
        return isA;
    }

    public void setAdViewTouchLisener(AdViewTouchLisener adViewTouchLisener) {
        this.adViewTouchLisener = adViewTouchLisener;
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_ad, this, true);
        try {
            // Registration errors are swallowed so the view still builds; onDetachedFromWindow
            // unregisters.
            EventBus.getDefault().register(this);
        } catch (Throwable e) {
            //ignore
        }
        mGamesPanelView = (GamesPanelView) findViewById(R.id.mGamesPanelView);
        relAd = (RelativeLayout) findViewById(R.id.rel_ad2);
        SelectListener();
        HashMap<String, String> eventValueDict = new HashMap<>();
        eventValueDict.put("GameView", "GuideShow");
        EventLogger.logEventWithAttributes("游戏引导与展示", eventValueDict);
    }

    /**
     * 设置广告布局高度
     */
    public void delReLayout() {
        // Notifies the touch listener first, passing true, then sets rel_ad2 to 515 dp converted
        // to pixels for the current density; a failure in the layout change is only printed.
        if (adViewTouchLisener != null) {
            adViewTouchLisener.showAd(true);
        }
        try {
            RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) relAd.getLayoutParams();
            relativeParams.height = AppUtils.dip2px(mContext, 515.0F);
            relAd.setLayoutParams(relativeParams);
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        try {
            // Balances the register call in initView; any error here is printed and ignored.
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Real screen height in pixels, refreshed on each selection; it is both the container height
     * and the distance toggleGame slides.
     */
    private int screenHeight;

    public void SelectListener() {
        mGamesPanelView.setOnGameSelectListener(new GamesPanelView.OnGameSelectListener() {
            @Override
            public void onSelect(GameConfig gameConfig) {
                if (gameConfig != null && mGamesPanelView != null) {
                    // Every selection replaces the previous container with a new one. The field
                    // always refers to the most recent one.
                    if (mGamesContainerView != null) {
                        AdView.this.removeView(mGamesContainerView);
                    }
                    mGamesContainerView = new GamesContainerView(mContext);
                    // Using the real size makes the container exactly one screen tall, and a
                    // negative top margin of the same amount places it just above the visible top
                    // edge until it opens.
                    screenHeight = ScreenUtil.getRealSize(mContext).y;
                    LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, screenHeight);
                    params.topMargin = -screenHeight;
                    mGamesContainerView.setLayoutParams(params);
                    AdView.this.addView(mGamesContainerView);
                    mGamesContainerView.setStateListener(new StateListener() {
                        @Override
                        public void onOpen() {
                            toggleGame(true);
                        }

                        @Override
                        public void onClose() {
                            toggleGame(false);
                        }
                    });
                    mGamesContainerView.toOpen(gameConfig);
                }
            }
        });
    }

    /**
     * 删除原生广告框
     */
    public void removeAdInterView() {
        try {
            // Only a child tagged "AdGameInterView" is removed; if none is found the call does
            // nothing.
            View adInterView = findViewWithTag("AdGameInterView");
            if (adInterView != null) {
                AdView.this.removeView(adInterView);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    /**
     * Slides the container by screenHeight from wherever its margin is now: downward when isShow
     * is true, upward otherwise. For screenHeight 1920, opening from a margin of -1920 runs the
     * animated value from 0 to 1920, so the margin goes -1920 + value up to 0; closing from 0 goes
     * 0 - value down to -1920.
     */
    private void toggleGame(final boolean isShow) {
        // Cancels any view animation still running on the container before the margin animation
        // begins.
        mGamesContainerView.clearAnimation();

        // The start margin is read once, so each frame offsets from the same base instead of
        // accumulating.
        final int topMargin = ((LayoutParams) mGamesContainerView.getLayoutParams()).topMargin;
        ValueAnimator animator = ValueAnimator.ofFloat(0, screenHeight);
        animator.setDuration(200);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (mGamesContainerView != null) {
                    Float alpha = (Float) animation.getAnimatedValue();
                    LayoutParams layoutParams = (LayoutParams) mGamesContainerView.getLayoutParams();
                    if (isShow) {
                        layoutParams.topMargin = (int) (topMargin + alpha);
                    } else {
                        layoutParams.topMargin = (int) (topMargin - alpha);
                    }
                    mGamesContainerView.setLayoutParams(layoutParams);
                }
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The end value is written exactly because frame values are truncated to int and
                // the last frame may not land on 0 or -screenHeight; updateView then receives the
                // final open state.
                if (mGamesContainerView != null) {
                    LayoutParams layoutParams = (LayoutParams) mGamesContainerView.getLayoutParams();
                    if (isShow) {
                        layoutParams.topMargin = 0;

                    } else {

                        layoutParams.topMargin = -screenHeight;
                    }
                    mGamesContainerView.setLayoutParams(layoutParams);
                    mGamesContainerView.updateView(isShow);
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);

            }
        });
        animator.start();
    }

    public void setVIP(boolean VIP) {
        isVIP = VIP;
    }

    /**
     * Callbacks a host implements; in this class only showAd is invoked, from delReLayout.
     */
    public interface AdViewTouchLisener {
        void onAdClick();

        void onAdTouch(View view);

        void onAdLinIconClick();

        void showAd(boolean isFailAd);
    }
}
