/*
 * A ListView in which a row is dragged sideways by hand and, past a speed or distance threshold,
 * scrolled off-screen and reported to a listener for removal. dispatchTouchEvent picks the row
 * under the down point, tracks velocity and sets isSlide once the gesture looks horizontal.
 * onTouchEvent then scrolls the row's front view with the finger, sends the list a cancel copy,
 * and scales and fades the back view on the dragged side. On release it starts a Scroller, which
 * computeScroll applies each frame before posting removeItem and a delayed reset. The counter
 * count and the flag mIsListView hand longer non-slide gestures back to ordinary list scrolling.
 */
package com.brinedor.locker.views;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Scroller;

/**
 * ListView whose items can be swiped away, including the remove animation.
 */
public class SwipeScaleItemListView extends ListView {

	/**
	 * Front view of the touched row, its child at index 2; this is the view that scrolls and is
	 * animated away.
	 */
	private View itemView;

	private ViewGroup itemViewLayout;

	/**
	 * the width of whole ListView item 
	 */
	private int mWidth;
	
	private View mLeftItemView;
	
	private View mRightItemView;
	
	private float scaleParam=0.7f;

	/** the Scroller used for scrolling */
	private Scroller scroller;
	
	/** the velocityTrack */
	private VelocityTracker velocityTracker;
	
	/**
	 * Adapter position of the row under the down point; it is reported to the remove listener.
	 */
	private int slidePosition;
	
	private int downY;
	
	private int downX;
	
	/**
	 * Display width; the removal scroll distance and the release distance threshold both derive
	 * from it.
	 */
	private int screenWidth;
	
	private RemoveDirection removeDirection;
	
	private OnRemoveListener mRemoveListener;
	
	/**
	 * In px/s; a horizontal speed above this in either direction both starts a slide and decides a
	 * fling on release.
	 */
	private static final int SWIPE_VELOCITY = 400;
	
	private int mTouchSlop;
	
	private boolean isSlide = false;
	
	/**
	 * Raw x of the down point; downX changes on each move, but this holds still and so measures
	 * the total drag for the animation fraction.
	 */
	float startX = 0;
	
	/**
	 * count is reset to 1 on each down. When onTouchEvent brings it to 9 on a non-cancel event,
	 * mIsListView is set, and while count exceeds 10 events go straight to ListView.
	 */
	boolean mIsListView = false;
	
	int count = 1;

	public SwipeScaleItemListView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		WindowManager windowManager = (WindowManager) context
			.getSystemService(Context.WINDOW_SERVICE);
		// The display width in pixels, read once at construction.
		screenWidth = windowManager.getDefaultDisplay().getWidth();
		scroller = new Scroller(context);
		mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
	}
	
	public SwipeScaleItemListView(Context context) {
		this(context, null);
	}

	public SwipeScaleItemListView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.listViewStyle);
	}
	
	public void setOnRemoveListener(OnRemoveListener mRemoveListener){
		this.mRemoveListener = mRemoveListener;
	}

	/**
	 * determines the direction
	 */
	public enum RemoveDirection {
		RIGHT, LEFT
	};

	/**
	 * Called when an item has been swiped away.
	 */
	public interface OnRemoveListener{
		public void removeItem(RemoveDirection direction, int position);
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			count = 1;
			mIsListView = false;
			addVelocityTracker(ev);
			
			// While a removal scroll is still running, the row fields stay on the animating row.
			if(!scroller.isFinished()){
				return super.dispatchTouchEvent(ev);
			}
			downX = (int) ev.getX();
			downY = (int) ev.getY();
			
			slidePosition = pointToPosition(downX, downY);
			
			if(slidePosition == AdapterView.INVALID_POSITION){
				return super.dispatchTouchEvent(ev);
			}
			
			// Adapter position minus first visible position gives the child index: position 12
			// with 10 first visible gives child 2. Rows must be ViewGroups holding left, right and
			// front views at indexes 0, 1 and 2.
			itemViewLayout = (ViewGroup) getChildAt(slidePosition  - getFirstVisiblePosition());
			mLeftItemView=itemViewLayout.getChildAt(0);
			mRightItemView=itemViewLayout.getChildAt(1);
			
			itemView = itemViewLayout.getChildAt(2);
			mWidth = itemView.getMeasuredWidth();
			
			startX = ev.getX();
			
			break;
		case MotionEvent.ACTION_MOVE:
			if(!isSlide){
				addVelocityTracker(ev);
			}
			// A speed over SWIPE_VELOCITY, or a move beyond touch slop in x while y stays within
			// it, marks a slide; after that onTouchEvent feeds the tracker instead.
			if(Math.abs(getScrollVelocity()) > SWIPE_VELOCITY){
				isSlide = true;
			}else if (Math.abs(ev.getX() - downX) > mTouchSlop
					&& Math.abs(ev.getY() - downY) < mTouchSlop) {
				isSlide = true;
				
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Recycled only after onTouchEvent has read the fling velocity of this gesture.
			boolean handled = super.dispatchTouchEvent(ev);
			recycleVelocityTracker();
			return handled;
		}

		return super.dispatchTouchEvent(ev);
	}
	
	private void scrollRight(){
		removeDirection = RemoveDirection.RIGHT;
		// With screenWidth 1080 and scrollX -200, delta is 880, so the content scrolls from -200
		// to -1080 over 880 ms.
		final int delta = (screenWidth + itemView.getScrollX());
		scroller.startScroll(itemView.getScrollX(), 0, -delta, 0, Math.abs(delta));
		postInvalidate();
	}
	
	private void scrollLeft(){
		removeDirection = RemoveDirection.LEFT;
		// With screenWidth 1080 and scrollX 200, the content scrolls from 200 to 1080 over 880 ms.
		final int delta = (screenWidth - itemView.getScrollX());
		scroller.startScroll(itemView.getScrollX(), 0, delta, 0, Math.abs(delta));
		postInvalidate();
	}
	
	private void scrollOriginal(){
		// Below the threshold the row snaps back at once without animating, and both back views
		// return to full scale and are hidden.
		removeDirection = null;
		
		itemView.scrollTo(0, 0);
		initBackView(mLeftItemView);
		initBackView(mRightItemView);

		postInvalidate();
	}
	
	private void initBackView(View v){
		v.setScaleX(1);
		v.setScaleY(1);
		v.setAlpha(0);
	}
	
	private void scrollByDistanceX() {
		// With screenWidth 1080 the threshold is 216: scrollX 250 removes left, -250 removes
		// right, and 100 snaps back.
		if (itemView.getScrollX() >= screenWidth / 5) {
			scrollLeft();
		} else if (itemView.getScrollX() <= -screenWidth / 5) {
			scrollRight();
		} else {
			scrollOriginal();
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		getParent().requestDisallowInterceptTouchEvent(true);
		if(mIsListView && count > 10){
			return super.onTouchEvent(ev);
		}
		if(isSlide && slidePosition != AdapterView.INVALID_POSITION){
			
			requestDisallowInterceptTouchEvent(true);
			addVelocityTracker(ev);
			final int action = ev.getAction();
			int x = (int) ev.getX();
			switch (action) {
			case MotionEvent.ACTION_MOVE:
				/* 拖动item*/
				
				float s=ev.getX()- startX; 
				MotionEvent fakeEvent=MotionEvent.obtain(ev);
				fakeEvent.setAction( (ev.getActionIndex()<< MotionEvent.ACTION_POINTER_INDEX_SHIFT)   | MotionEvent.ACTION_CANCEL) ;
				onTouchEvent(fakeEvent);               // 因为接管了touch事件，所以必须发送一个cancel事件给listitem，时候其复位，状态会出bug
				fakeEvent.recycle();
				// deltaX is the step since the previous move; a rightward drag gives a negative
				// step, so scrollX turns negative and the content shifts right.
				int deltaX = downX - x;
				downX = x;
				itemView.scrollBy(deltaX, 0); // 拖动itemView
				dispatchDragEvent(s);
				postInvalidate();
				count++;
				return true;

			case MotionEvent.ACTION_UP:
				// A positive velocity means the finger moved right.
				int velocityX = getScrollVelocity();
				if(velocityX > SWIPE_VELOCITY){
					scrollRight();
				}else if(velocityX < -SWIPE_VELOCITY){
					scrollLeft();
				}else {
					scrollByDistanceX();
				}
				recycleVelocityTracker();
				isSlide = false;
				break;
			case MotionEvent.ACTION_CANCEL:
			default:
				break;
			}
		}
		
		count++;
		if(ev.getAction() != MotionEvent.ACTION_CANCEL){
			if (count == 9) {
				mIsListView = true;
			}
		}
		
		return super.onTouchEvent(ev);
	}
	
    protected void dispatchDragEvent(float disX){

        // With mWidth 1000 and a drag of 200, the fraction is 0.6, giving alpha 0.6, scale
        // 0.7+0.3×0.6 = 0.88 and translationX -(0.4)(0.3)(500) = -60.
        float fraction = disX * 3 / mWidth;
        
        animationView(fraction);
    }
    
    private void animationView(float fraction){
        if(fraction > 0){
            mRightItemView.setAlpha(0);
            companyAnimation(fraction,mLeftItemView);
        }else {
        	mLeftItemView.setAlpha(0);
            companyAnimation(fraction,mRightItemView);
        }
    }
    
    private void companyAnimation(float fraction,View companyView){

        if(fraction>0){
            // 设置位移
            if(fraction<1)
                companyView.setTranslationX(-(1-fraction)*(1-scaleParam)*mWidth/2);
            else
                companyView.setTranslationX(0);
        }else{
            // 设置位移
            fraction=Math.abs(fraction);
            if(fraction<1)
                companyView.setTranslationX((1-fraction)*(1-scaleParam)*mWidth/2);
            else
                companyView.setTranslationX(0);
        }
        companyView.setAlpha(Math.abs(fraction));
        companyView.setScaleX(fraction<1?scaleParam+(1-scaleParam)*fraction:1);
        companyView.setScaleY(fraction<1?scaleParam+(1-scaleParam)*fraction:1);
    }
	
	@Override
	public void computeScroll() {
		if(scroller.computeScrollOffset()){
			itemView.scrollTo(scroller.getCurrX(), scroller.getCurrY());
            // The sign is flipped because a rightward removal has negative scrollX but a positive
            // drag fraction.
            dispatchDragEvent(-scroller.getCurrX());
            postInvalidate();
			
			// removeItem is posted rather than called during drawing. The reset 150 ms later uses
			// the views captured here, so it still reaches this row if a new down changes the
			// fields; removeDirection and slidePosition are read when the runnable runs.
			if(scroller.isFinished() && mRemoveListener != null){
				final View removedItemView = itemView;
				final View removedLeftView = mLeftItemView;
				final View removedRightView = mRightItemView;
				Handler handler=new Handler();
				handler.post(new Runnable() {
					@Override
					public void run() {
						mRemoveListener.removeItem(removeDirection , slidePosition);	
					}
				});
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						removedItemView.scrollTo(0, 0);
						removedLeftView.setAlpha(0);
						removedRightView.setAlpha(0);
					}
				},150);
			}
		}
	}
	
	private void addVelocityTracker(MotionEvent event) {
		// The tracker is created on the first event of a gesture and released by
		// recycleVelocityTracker, so each gesture starts with fresh samples.
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}

		velocityTracker.addMovement(event);
	}

	private void recycleVelocityTracker() {
		if (velocityTracker != null) {
			velocityTracker.recycle();
			velocityTracker = null;
		}
	}

	/**
	 * @return velocityX
	 */
	private int getScrollVelocity() {
		// The argument 1000 gives pixels per second, the unit of SWIPE_VELOCITY.
		velocityTracker.computeCurrentVelocity(1000);
		int velocity = (int) velocityTracker.getXVelocity();
		return velocity;
	}
}
