/*
 * Animates a text change as a flip around the vertical axis. The view turns from 0° to 90° while
 * fading out, the text is swapped, then it turns from 270° to 360° while fading in. The two 300 ms
 * animators are built once per view and chained through the hide animator's end listener, and
 * inputText carries the pending text between them.
 */
package com.brinedor.locker.views;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.animation.AccelerateInterpolator;

/**
 * 支持动画效果的
 */
@SuppressLint("NewApi")
public class TFlipTextView extends TFTextView {

	private final int animateDuration = 300;
	/**
	 * Text to show when the hide animation ends; it is held in a field because the swap happens
	 * inside the listener.
	 */
	private String inputText = "";

	private ValueAnimator hideAnimator;
	private ValueAnimator showAnimator;

	public TFlipTextView(Context context) {
		super(context);
		initView();
	}

	public TFlipTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public TFlipTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	private void initView() {
		// 初始化动画
		hideAnimator = ValueAnimator.ofFloat(0f, 90f);
		// 270° and 90° both show the view edge-on, so starting the show turn at 270° continues the
		// hide turn without a jump.
		showAnimator = ValueAnimator.ofFloat(270f, 360f);

		hideAnimator.setDuration(animateDuration);
		showAnimator.setDuration(animateDuration);

		hideAnimator.setInterpolator(new AccelerateInterpolator());
		showAnimator.setInterpolator(new AccelerateInterpolator());

		hideAnimator.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {

			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}

			@Override
			public void onAnimationEnd(Animator animation) {
				// Swapping here, while the view is edge-on and fully transparent, hides the change
				// of text; the show turn then starts.
				setText(inputText);
				showAnimator.start();
			}

			@Override
			public void onAnimationCancel(Animator animation) {

			}
		});

		hideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				// The fraction goes from 0 to 1, so alpha falls from 1 to 0 during the hide turn.
				setAlpha(1 - animation.getAnimatedFraction());
				setRotationY((Float)animation.getAnimatedValue());
			}
		});

		showAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				setAlpha(animation.getAnimatedFraction());
				setRotationY((Float)animation.getAnimatedValue());
			}
		});
	}

	public void setTextWithFlip(String text,boolean flip) {

		// Null becomes empty. Flipping again while a flip runs restarts the hide animation through
		// ValueAnimator.start, and the latest text is the one shown.
		inputText = TextUtils.isEmpty(text) ? "" : text;

		if(flip){
			hideAnimator.start();
		}else{
			setText(inputText);
		}

	}




}
