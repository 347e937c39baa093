/*
 * Renders the pull-to-refresh header. The pull view drives it through PullRefreshListener: pull
 * progress rotates the arrow, and state changes swap the pull, release and refreshing labels and
 * the arrow and spinner. A separate toast line shows a message, or fades out when given empty
 * text. The constructor inflates the layout, caches the child views and applies the initial IDLE
 * state, so the header starts in a consistent state before any callback arrives.
 */
package com.cmcm.newssdk.ui.widget.pulltorefresh;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cmcm.newssdk.R;
import com.cmcm.newssdk.ui.widget.pulltorefresh.CmPullToFreshView.PullState;

public class FreshTopView extends RelativeLayout implements AnimationListener, PullRefreshListener{
	
	private TextView pullText;
	private TextView releaseText;
	private TextView refreshingText;
	private TextView toastText;
	private ProgressBar progressBar;
	private ImageView arrowImage;
	/**
	 * Starts IDLE, so the constructor's setState call shows the pull label and arrow.
	 */
	private PullState state = PullState.IDLE;
	public FreshTopView(Context context) {
		this(context, null);
	}
	
	public FreshTopView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		LayoutInflater.from(context).inflate(R.layout.onews_pulltorefresh_header_vertical, this);
		pullText = (TextView) findViewById(R.id.pull_to_refresh);
		releaseText = (TextView) findViewById(R.id.release_to_fresh);
		refreshingText = (TextView) findViewById(R.id.refreshing);
		arrowImage = (ImageView) findViewById(R.id.pull_to_refresh_image);
		progressBar = (ProgressBar) findViewById(R.id.pull_to_refresh_progress);
		toastText = (TextView) findViewById(R.id.top_toast);
		
		final Drawable dr = getResources().getDrawable(R.drawable.onews__pulltorefresh_default_flip);
		arrowImage.setImageDrawable(dr);
		int padding = getResources().getDimensionPixelSize(R.dimen.onews__pr_indicator_internal_padding);
		arrowImage.setPadding(padding, padding, padding, padding);
		setState(state);
	}
	
	public void setToastText(String text) {
		if (!TextUtils.isEmpty(text)) {
			// Visibility is only changed when needed; the text is replaced on every call.
			if (toastText.getVisibility() != View.VISIBLE) {
				toastText.setVisibility(View.VISIBLE);
			}
			toastText.setText(text);
		} else {
			// The fade-out animation is attached only when the toast is not already invisible, so
			// repeated empty calls do not restart it.
			if (toastText.getVisibility() != View.INVISIBLE) {
				Animation animHide = AnimationUtils.loadAnimation(getContext(), R.anim.onews_input_bg_alpha_hide);
				toastText.setAnimation(animHide);
				toastText.setVisibility(View.INVISIBLE);
			}
		}
	}

	@Override
	public void onAnimationStart(Animation animation) {
		
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		clearAnimation();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}

	@Override
	public void setPullProgress(float progress) {
		// Progress below 0.45 leaves the arrow at 0 degrees, and 0.45 to 1.45 maps linearly to 0
		// to 180 degrees. For example, 0.7 gives 0.25 × 180 = 45 degrees, and 2.0 clamps to 180.
		float process = Math.min(Math.max(progress - 0.45f, 0f), 1f);
	    process = process * 180;
	    arrowImage.setRotation(process);
	}

	@Override
	public void setState(PullState pullstate) {
		this.state = pullstate;
		// While refreshing, the spinner replaces the arrow. The arrow becomes GONE so it no longer
		// takes layout space, and its animation is cleared first.
		if (state == PullState.FRESHING_TOP) {
			arrowImage.clearAnimation();
			setViewVisibility(arrowImage, View.GONE);
			setViewVisibility(progressBar, View.VISIBLE);
			setViewVisibility(pullText, View.INVISIBLE);
			setViewVisibility(releaseText, View.INVISIBLE);
			setViewVisibility(refreshingText, View.VISIBLE);
		} else if (state == PullState.NEED_FRESH_TOP) {
			setViewVisibility(arrowImage, View.VISIBLE);
			setViewVisibility(progressBar, View.GONE);
			setViewVisibility(pullText, View.INVISIBLE);
			setViewVisibility(releaseText, View.VISIBLE);
			setViewVisibility(refreshingText, View.INVISIBLE);
		} else {
			setViewVisibility(arrowImage, View.VISIBLE);
			setViewVisibility(progressBar, View.GONE);
			setViewVisibility(pullText, View.VISIBLE);
			setViewVisibility(releaseText, View.INVISIBLE);
			setViewVisibility(refreshingText, View.INVISIBLE);
		}
	}
	
	/**
	 * Null views are ignored, and setVisibility is called only on an actual change.
	 */
	private void setViewVisibility(View view, int visibility) {
		if (view != null) {
			int oldvisibility = view.getVisibility();
			if (oldvisibility != visibility) {
				view.setVisibility(visibility);
			}
		}
	}
	
}
