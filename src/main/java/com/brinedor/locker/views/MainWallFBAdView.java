/*
 * Shows one Facebook NativeAd on the main wall screen. Construction inflates the layout and keeps
 * its children. bindAd sets the texts, loads the cover image asynchronously and adds an
 * AdChoicesView badge to the image container on the first bind. Two getters give callers the image
 * view and the content container.
 */
package com.brinedor.locker.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.AdChoicesView;
import com.facebook.ads.NativeAd;
import com.brinedor.comlib.TCommUtil;
import com.brinedor.locker.R;
import com.brinedor.locker.Utils.ImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * AdView for the Main wall screen
 * The Native facebook ad view for the main wall screen
 */
public class MainWallFBAdView extends FrameLayout {
	RelativeLayout contentLayout;
	RelativeLayout imageContainer;
	TextView titleView;
	TextView bodyView;
	ImageView imageView;
	Button actionButton;
	/**
	 * This is null until the first bindAd. After that it holds the badge added to imageContainer.
	 */
	AdChoicesView adChoicesView;
	
	public MainWallFBAdView(Context context) {
		super(context);
		initViews();
	}
	
	public MainWallFBAdView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}
	
	public void initViews(){
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_mainwall_ad, this, true);
		contentLayout = (RelativeLayout) findViewById(R.id.lin_ad_content);
		titleView = (TextView) findViewById(R.id.native_ad_title);
		bodyView = (TextView) findViewById(R.id.native_ad_body);
		imageView = (ImageView) findViewById(R.id.native_ad_img);
		actionButton = (Button) findViewById(R.id.native_ad_call_to_action);
		imageContainer = (RelativeLayout) findViewById(R.id.rel_img);
	}
	
	public void bindAd(NativeAd ad){
		try {
			// Only the image is cleared. The texts are overwritten below, and a null value empties
			// that field.
			imageView.setImageBitmap(null);

			// Setting the Text
			actionButton.setText(ad.getAdCallToAction());
			titleView.setText(ad.getAdTitle());
			bodyView.setText(ad.getAdBody());
			
			// Download and setting the ad image.
			NativeAd.Image adImage = ad.getAdCoverImage();
			// If there is no cover image, or its URL is empty, the image stays cleared.
			if(adImage != null && !TextUtils.isEmpty(adImage.getUrl()))
				ImageLoader.getInstance().displayImage(adImage.getUrl(), imageView, ImageOptions.getDefaultOptions(), null, null);
			
			// The badge is created on the first bind only. Later binds reuse it as is and add no
			// second copy.
			if(adChoicesView == null){
				adChoicesView = new AdChoicesView(getContext(), ad, true);
				
				// The badge is 20 by 15 dp and is pinned to the container's top-left corner by the
				// next two rules.
				RelativeLayout.LayoutParams choiceLayoutParams = new RelativeLayout.LayoutParams(TCommUtil.dip2px(getContext(), 20.0F), TCommUtil.dip2px(getContext(), 15.0F));
				choiceLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
				choiceLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
				adChoicesView.setLayoutParams(choiceLayoutParams);
				imageContainer.addView(adChoicesView);
			}
			
		} catch (Exception e) {
			// Exceptions are printed and swallowed. Errors are not caught.
			e.printStackTrace();
		}

	}
	
	/**
	 * Returns the image view that bindAd loads into.
	 */
	public ImageView getNativeAdImg() {
		return imageView;
	}

	/**
	 * Returns the container found by lin_ad_content, or null if the layout lacks it.
	 */
	public RelativeLayout getLinAdContent() {
		return contentLayout;
	}

}
