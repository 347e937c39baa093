/*
 * A touch-driven state machine. onInterceptTouchEvent takes over a downward drag only when the
 * content is at its top. onTouchEvent then sets the header height to half the finger travel and
 * switches between IDLE and NEED_FRESH_TOP. On release it either calls triggerFresh or animates
 * the header shut. triggerFresh sets FRESHING_TOP, opens the header and calls the listener, and
 * the caller must later call onFreshComplete to get back to IDLE. setFreshTopView must be called
 * first; until then no drag is intercepted.
 */
package com.cmcm.newssdk.ui.widget.pulltorefresh;

import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * Vertical container that adds a pull-down header above its content list: pulling the list down
 * from its top past the header's height and releasing starts a refresh.
 */
public class CmPullToFreshView extends LinearLayout {

    public enum PullState {
        IDLE, NEED_FRESH_TOP, FRESHING_TOP
    }

    /**
     * The pull gesture always passes UP; triggerFresh forwards whatever type it is given.
     */
    public enum PULLFRESH_TYPE {
        UP, DOWN
    }

    public interface OnFreshListener {
        void onFresh(PULLFRESH_TYPE type);
    }

    /**
     * Its layout height is the visible part of the header. The top view sits at the wrapper's
     * bottom, so it is revealed from its lower edge as the height grows.
     */
    private FrameLayout headerContainer;
    private FreshTopView freshTopView;
    private OnFreshListener freshListener;
    private PullState state = PullState.IDLE;
    /**
     * The top view's measured full height, which is also the pull distance at which a release
     * starts a refresh.
     */
    private int headerHeight = 0;
    private final int touchSlop;
    private float startY;
    private boolean dragging = false;
    private ValueAnimator headerAnimator;

    public CmPullToFreshView(Context context) {
        this(context, null);
    }

    public CmPullToFreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnFreshListener(OnFreshListener listener) {
        this.freshListener = listener;
    }

    /**
     * Replaces any previous header and inserts the new wrapper as child 0 with height 0. The top
     * view is measured with unbounded height, so headerHeight is known before layout.
     */
    public void setFreshTopView(FreshTopView topView) {
        if (headerContainer != null) {
            removeView(headerContainer);
        }
        freshTopView = topView;
        headerContainer = new FrameLayout(getContext());
        headerContainer.setClipChildren(true);
        headerContainer.addView(topView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        addView(headerContainer, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        topView.measure(MeasureSpec.makeMeasureSpec(getResources().getDisplayMetrics().widthPixels, MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        headerHeight = topView.getMeasuredHeight();
    }

    public PullState getState() {
        return state;
    }

    /**
     * Content is the last child that is not the header wrapper; this returns null when the header
     * is the only child.
     */
    private View content() {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View v = getChildAt(i);
            if (v != headerContainer) {
                return v;
            }
        }
        return null;
    }

    /**
     * A list is at its top when it is empty, or when row 0 is visible with its top not above the
     * padding. Other views count as at top when scrollY is 0, and no content counts as at top too.
     */
    private boolean isContentAtTop() {
        View v = content();
        if (v instanceof AbsListView) {
            AbsListView list = (AbsListView) v;
            return list.getChildCount() == 0
                    || (list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= list.getPaddingTop());
        }
        return v == null || v.getScrollY() == 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (freshTopView == null || state == PullState.FRESHING_TOP) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Resetting startY here makes the header grow from 0 instead of jumping by the
                // touch slop.
                if (ev.getY() - startY > touchSlop && isContentAtTop()) {
                    dragging = true;
                    startY = ev.getY();
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Pulling has a resistance of 2. For example, a finger 300px below startY gives a
                // pull of 150. With headerHeight 120 that is progress 1.25, so the state becomes
                // NEED_FRESH_TOP; moving back above 240px returns it to IDLE.
                int pull = (int) Math.max(0, (ev.getY() - startY) / 2);
                setHeaderHeight(pull);
                // A header measured at zero height keeps progress at 0, so it can never arm a
                // refresh.
                float progress = headerHeight > 0 ? pull / (float) headerHeight : 0;
                freshTopView.setPullProgress(progress);
                setState(progress >= 1f ? PullState.NEED_FRESH_TOP : PullState.IDLE);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (state == PullState.NEED_FRESH_TOP) {
                    triggerFresh(PULLFRESH_TYPE.UP);
                } else {
                    animateHeader(0);
                }
                return true;
            default:
                return true;
        }
    }

    /**
     * Only real transitions reach the top view, so repeated move events don't resend the same
     * state.
     */
    private void setState(PullState s) {
        if (state != s) {
            state = s;
            if (freshTopView != null) {
                freshTopView.setState(s);
            }
        }
    }

    private void setHeaderHeight(int h) {
        if (headerContainer == null) {
            return;
        }
        ViewGroup.LayoutParams lp = headerContainer.getLayoutParams();
        lp.height = h;
        headerContainer.setLayoutParams(lp);
    }

    private int getHeaderHeight() {
        return headerContainer == null ? 0 : headerContainer.getLayoutParams().height;
    }

    private void animateHeader(int to) {
        // Any running animation is cancelled so two animators never write the height at once; the
        // new one starts from the current height.
        if (headerAnimator != null) {
            headerAnimator.cancel();
        }
        headerAnimator = ValueAnimator.ofInt(getHeaderHeight(), to);
        headerAnimator.setDuration(250);
        headerAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setHeaderHeight((Integer) animation.getAnimatedValue());
            }
        });
        headerAnimator.start();
    }

    /**
     * Shows the refreshing header and asks the listener to refresh. Ignored while a refresh runs.
     */
    public void triggerFresh(PULLFRESH_TYPE type) {
        if (state == PullState.FRESHING_TOP) {
            return;
        }
        setState(PullState.FRESHING_TOP);
        if (freshTopView != null) {
            // Clears any leftover message, then opens the header from its current height, such as
            // a pulled 150px, to the full headerHeight.
            freshTopView.setToastText(null);
            animateHeader(headerHeight);
        }
        if (freshListener != null) {
            freshListener.onFresh(type);
        }
    }

    /**
     * Ends the refresh; a non-empty message is shown in the header for a second first.
     */
    public void onFreshComplete(String message) {
        // IDLE is set at once, so a new pull or refresh can start during the message delay.
        setState(PullState.IDLE);
        if (freshTopView == null) {
            return;
        }
        boolean hasMessage = !TextUtils.isEmpty(message);
        if (hasMessage) {
            freshTopView.setToastText(message);
        }
        postDelayed(new Runnable() {
            @Override
            public void run() {
                // If a new refresh began during the delay, the header stays open. A drag in
                // progress keeps control of the height, but the message is still cleared.
                if (state != PullState.FRESHING_TOP) {
                    if (!dragging) {
                        animateHeader(0);
                    }
                    freshTopView.setToastText(null);
                }
            }
        }, hasMessage ? 1000 : 0);
    }

    /**
     * The list stopped scrolling: a header left half open is closed.
     */
    public void onScrollIdle() {
        // Only a header left open with no drag and no pending refresh is closed.
        if (!dragging && state == PullState.IDLE && getHeaderHeight() > 0) {
            animateHeader(0);
        }
    }
}
