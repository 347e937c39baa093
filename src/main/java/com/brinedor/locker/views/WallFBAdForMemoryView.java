/*
 * Shows a Facebook NativeAd after a memory clean, with both a cover image and an icon.
 * Construction inflates the layout and keeps its children. bindAd clears both images, sets the
 * three texts and starts an asynchronous load for each image that has a URL.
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

import com.facebook.ads.NativeAd;
import com.brinedor.locker.R;
import com.brinedor.locker.Utils.ImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * AdView for the memory clean
 * The Native facebook ad view for the memory clean
 */
public class WallFBAdForMemoryView extends FrameLayout {
	RelativeLayout contentLayout;
	TextView titleView;
	TextView bodyView;
	ImageView imageView;
	/**
	 * A second image view that holds the ad's icon, apart from the cover image.
	 */
	ImageView iconView;
	Button actionButton;
	
	public WallFBAdForMemoryView(Context context) {
		super(context);
		initViews();
	}

	/**
	 * This is the constructor LayoutInflater calls when the view is declared in an XML layout.
	 */
	public WallFBAdForMemoryView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}
	
	public WallFBAdForMemoryView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}
	
	public void initViews(){
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_ad_after_clean, this, true);
		contentLayout = (RelativeLayout) findViewById(R.id.lin_ad_content);
		titleView = (TextView) findViewById(R.id.native_ad_title);
		bodyView = (TextView) findViewById(R.id.native_ad_body);
		imageView = (ImageView) findViewById(R.id.native_ad_img);
		iconView = (ImageView) findViewById(R.id.native_ad_icon);
		actionButton = (Button) findViewById(R.id.native_ad_call_to_action);
	}
	
	public void bindAd(NativeAd ad){
		try {
			imageView.setImageBitmap(null);
			// Both images are cleared first, so either one stays blank when the new ad has no URL
			// for it.
			iconView.setImageBitmap(null);
			// Setting the Text
			actionButton.setText(ad.getAdCallToAction());
			// The texts are set with no empty check, so null values leave those fields empty.
			titleView.setText(ad.getAdTitle());
			bodyView.setText(ad.getAdBody());
			
			// Download and setting the ad image and icon.
			NativeAd.Image adImage = ad.getAdCoverImage();
			// The cover load is skipped for a missing image or an empty URL.
			if(adImage != null && !TextUtils.isEmpty(adImage.getUrl()))
				ImageLoader.getInstance().displayImage(adImage.getUrl(), imageView, ImageOptions.getDefaultOptions(), null, null);
			
			NativeAd.Image icon = ad.getAdIcon();
			// The icon is checked and loaded on its own, so a missing icon does not stop the cover
			// image from loading.
			if(icon != null && !TextUtils.isEmpty(icon.getUrl()))
				ImageLoader.getInstance().displayImage(icon.getUrl(), iconView, ImageOptions.getDefaultOptions(), null, null);
			
		} catch (Exception e) {
			// Exceptions are printed and the view keeps what was set before the failure. Errors
			// are not caught.
			e.printStackTrace();
		}

	}

}
