/*
 * A FrameLayout whose top child is dragged sideways by a ViewDragHelper while the child behind it
 * fades and grows into view. onInterceptTouchEvent and onTouchEvent pass the gesture to the
 * helper, and onTouchEvent forwards a move only when it is mostly horizontal. Each position change
 * feeds the front view's offset through dispatchDragEvent, animationView and companyAnimation. On
 * release the front view settles to +mWidth, -mWidth or 0, driven frame by frame from
 * computeScroll. When the helper becomes idle, the listener hears of the settled side through the
 * shared STATE_CURRENT, which is then reset.
 */
package com.brinedor.locker.views;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Layout whose front child can be dragged horizontally to reveal the views behind it.
 */
public class SwipeItemLayout extends FrameLayout
{

    /**
     * Values of STATE_CURRENT: the front view rests at 0, settles at +mWidth, or settles at
     * -mWidth.
     */
    private static final int STATE_ORIGNAL = 0;
    private static final int STATE_RIGHT = 1;
    private static final int STATE_LEFT = 2;

    /**
     * Per instance, so each row keeps its own value. It holds the side chosen at
     * the last release until the slide settles.
     */
    private int STATE_CURRENT=STATE_ORIGNAL;

    /**
     * mWidth is the front view's measured width; it bounds the drag and sets both the release
     * threshold and the animation fraction.
     */
    private int mWidth, mHeight;
    private float mDownX, mDownY;
    private View mFrontView;
    private View mRightView;
    private View mLeftView;
    /**
     * Smallest scale a side view has at the start of a drag; it grows linearly to 1 as the drag
     * reaches a third of mWidth.
     */
    private float scaleParam=0.8f;

    private int mRightWidth;
    private int mLeftWidth;
    private onSwipeListener swipeListener;

    public void setOnSwipeListener(onSwipeListener swipeListener)
    {
        this.swipeListener=swipeListener;
    }

    public interface onSwipeListener{
        public void swipeToLeft();

        public void swipeToRight();
    }

    public SwipeItemLayout(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    public SwipeItemLayout(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public SwipeItemLayout(Context context)
    {
        this(context, null);
    }

    /**
     * Records the down point for onTouchEvent's direction test, then lets the helper decide, using
     * its touch slop and tryCaptureView, whether to take the gesture from the children.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev){
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownX = ev.getX();
            mDownY = ev.getY();
        }
        return mDragHelper.shouldInterceptTouchEvent(ev);
    }

    protected void scrollToRight(){
        // smoothSlideViewTo returns true while motion remains, and the invalidate starts the
        // computeScroll loop that steps the slide each frame.
        if (mDragHelper.smoothSlideViewTo(mFrontView, mWidth, 0)) {
            ViewCompat.postInvalidateOnAnimation(SwipeItemLayout.this);

        }
    }

    protected void scrollToLeft(){
        if (mDragHelper.smoothSlideViewTo(mFrontView, -mWidth, 0)) {
            ViewCompat.postInvalidateOnAnimation(SwipeItemLayout.this);
        }
    }

    protected void scrollToOriginal(){
        if (mDragHelper.smoothSlideViewTo(mFrontView, 0, 0)) {
            ViewCompat.postInvalidateOnAnimation(SwipeItemLayout.this);
        }
    }

    @Override
    public void computeScroll()
    {
        // continueSettling moves the front view one step and keeps asking for frames until the
        // target is reached; the helper then goes idle and onViewDragStateChanged runs.
        if (mDragHelper.continueSettling(true))
        {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private ViewDragHelper.Callback mCallBack = new ViewDragHelper.Callback()
    {
        @Override
        public void onViewDragStateChanged(int state)
        {
            // Only the idle state acts: the listener is told once per settled swipe, the side view
            // that was revealed is hidden again, and STATE_CURRENT resets so a later idle without
            // a new release does not repeat the call.
            switch (state){
                case ViewDragHelper.STATE_IDLE:
                    if (swipeListener!=null){
                        if (STATE_CURRENT!=STATE_ORIGNAL){
                            if (STATE_CURRENT==STATE_RIGHT){
                                swipeListener.swipeToRight();
                                mLeftView.setAlpha(0);
                            }else if (STATE_CURRENT==STATE_LEFT){
                                swipeListener.swipeToLeft();
                                mRightView.setAlpha(0);
                            }

                            STATE_CURRENT=STATE_ORIGNAL;
                        }
                    }
                    break;
                default:
                    break;
            }

        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx)
        {
            // Keeps left within [-mWidth, mWidth]; with mWidth 300, a proposed 420 becomes 300.
            if (left > mWidth) {
                left = mWidth;
            }else if (left < -mWidth) {
                left = -mWidth;
            }
            return left;
        }

       @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy)
       {
           // Every drag step and settle step re-derives the side-view animation from the new
           // offset.
           dispatchDragEvent();
           invalidate();
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel)
        {
            // The thresholds are a third of the width or 1000 px/s. With mWidth 300, left 120
            // exceeds 100 and slides right; left -50 at xvel -1200 slides left; left 60 at low
            // speed returns. The chosen side is acted on only when the slide reaches idle.
            if (releasedChild == mFrontView) {
                int currentLeft = releasedChild.getLeft();
                if (currentLeft > mWidth / 3|| xvel > 1000) //向右滑出
                {
                    scrollToRight();
                    STATE_CURRENT=STATE_RIGHT;
                }
                else if (currentLeft < -(mWidth / 3)|| xvel < -1000)    //   向左滑出
                {
                    scrollToLeft();
                    STATE_CURRENT=STATE_LEFT;
                }
                else//回到原位
                {
                    scrollToOriginal();
                    STATE_CURRENT=STATE_ORIGNAL;

                }
            }

        }

        @Override
        public boolean tryCaptureView(View child, int pointerId)
        {
            return child == mFrontView;
        }
    };

    /**
     * This is declared after mCallBack because field initializers run in order; if it sat above,
     * create would receive a null callback.
     */
    private ViewDragHelper mDragHelper = ViewDragHelper.create(this, mCallBack);

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {

        // ACTION_DOWN claims the gesture from the parent. Returning true keeps later events of the
        // gesture coming here, even those not forwarded.
        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                mDownX = event.getX();
                mDownY = event.getY();
                dipatchTouchEvent(event);
                break;

            case MotionEvent.ACTION_MOVE:
                float moveX = event.getX()- mDownX;
                float moveY = event.getY() - mDownY;
                // Compares the distance moved from the down point. The event reaches the drag
                // helper only when x exceeds twice y; otherwise
                // the parent may intercept again.
                if(Math.abs(moveX) > Math.abs(moveY)*2){
                    getParent().requestDisallowInterceptTouchEvent(true);
                    dipatchTouchEvent(event);
                }else{
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;

            // Up and cancel always reach the helper so it can release or abort the capture and
            // start settling.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(true);
                dipatchTouchEvent(event);
                break;

            default:
                break;
        }

        return true;
    }

    private void dipatchTouchEvent(MotionEvent event){
        // Any exception from the helper is printed and that event is dropped rather than
        // propagated.
        try{
            mDragHelper.processTouchEvent(event);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    protected void dispatchDragEvent(){
        // Maps the offset to a signed fraction that reaches ±1 at a third of mWidth: with mWidth
        // 300, left 50 gives 0.5 and left -150 gives -1.5.
        float distance = mFrontView.getLeft() * 1.0f;
        float fraction = distance * 3 / mWidth;
        animationView(fraction);
    }

    private void animationView(float fraction){
        Log.w("MyLogBrinedor",""+fraction);
        // A positive fraction means a rightward drag, so the right view is hidden and the left one
        // animated; zero or a negative fraction does the reverse.
        if(fraction>0){
            mRightView.setAlpha(0);
            companyAnimation(fraction,mLeftView);
        }else {
            mLeftView.setAlpha(0);
            companyAnimation(fraction,mRightView);
        }
    }

    private void companyAnimation(float fraction,View companyView){

        // With scaleParam 0.8, fraction 0.5 and mLeftWidth 200, translationX is -(0.5)(0.2)(100) =
        // -10, alpha 0.5 and scale 0.9. From fraction 1 on, the translation is 0 and the scale is
        // 1. A leftward drag uses mRightWidth and a positive shift.
        if(fraction>0){
            Log.w("MyLogBrinedor","setTranslationX");
            // 设置位移
            if(fraction<1)
                companyView.setTranslationX(-(1-fraction)*(1-scaleParam)*mLeftWidth/2);
            else
                companyView.setTranslationX(0);
        }else{
            // 设置位移
            fraction=Math.abs(fraction);
            if(fraction<1)
                companyView.setTranslationX((1-fraction)*(1-scaleParam)*mRightWidth/2);
            else
                companyView.setTranslationX(0);
        }
        companyView.setAlpha(Math.abs(fraction));
        companyView.setScaleX(fraction<1?scaleParam+(1-scaleParam)*fraction:1);
        companyView.setScaleY(fraction<1?scaleParam+(1-scaleParam)*fraction:1);
    }

    @Override
    protected void onFinishInflate()
    {
        // Roles follow child order: with one, two or three children the last is the front view;
        // two means left then front, and three means left, right, front.
        if(getChildCount() == 1){
            mFrontView = getChildAt(0);
        }else {
            mLeftView=getChildAt(0);
            if(getChildCount() == 2){
                mFrontView = getChildAt(1);
            }else if(getChildCount() == 3){
                mRightView = getChildAt(1);
                mFrontView = getChildAt(2);
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
        // A missing side view counts as zero width.
        mWidth = mFrontView.getMeasuredWidth();
        mHeight = mFrontView.getMeasuredHeight();
        mLeftWidth=mLeftView != null ? mLeftView.getMeasuredWidth() : 0;
        mRightWidth=mRightView != null ? mRightView.getMeasuredWidth() : 0;
    }
}
