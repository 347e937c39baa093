/*
 * Shows one xinmei NativeAd on the drag screen. Construction inflates the layout and keeps its
 * children. bindAd sets all three texts as given and loads the ad's 1200x628 creative
 * asynchronously. Two getters give callers the image view and the content container.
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

import com.brinedor.locker.R;
import com.brinedor.locker.Utils.ImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.xinmei.adsdk.nativeads.NativeAd;

public class DragKikaAdView extends FrameLayout {
	RelativeLayout contentLayout;
	RelativeLayout imageContainer;
	TextView titleView;
	TextView bodyView;
	ImageView imageView;
	Button actionButton;
	
	public DragKikaAdView(Context context) {
		super(context);
		initViews();
	}
	
	public DragKikaAdView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}
	
	public void initViews(){
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_drag_kikaad, this, true);
		contentLayout = (RelativeLayout) findViewById(R.id.lin_ad_content);
		titleView = (TextView) findViewById(R.id.native_ad_title);
		bodyView = (TextView) findViewById(R.id.native_ad_body);
		imageView = (ImageView) findViewById(R.id.native_ad_img);
		actionButton = (Button) findViewById(R.id.native_ad_call_to_action);
		imageContainer = (RelativeLayout) findViewById(R.id.rel_img);
	}
	
	public void bindAd(NativeAd ad){
		try {
			// Only the image is cleared. Each text is overwritten below, and a null value leaves
			// that field empty.
			imageView.setImageBitmap(null);

			// Setting the Text
			actionButton.setText(ad.getCallToAction());
			titleView.setText(ad.getTitle());
			bodyView.setText(ad.getDescription());
			
			// Only the creative under the "1200x628" key is shown. If it is missing or empty, no
			// load starts and the image stays cleared.
			String url = (String) ad.getCreatives().get("1200x628");
			if (!TextUtils.isEmpty(url)) {
				ImageLoader.getInstance().displayImage(url, imageView, ImageOptions.getDefaultOptions(), null, null);
			}
			
		} catch (Exception e) {
			// Exceptions are printed and swallowed, including a null creatives map. Errors are not
			// caught.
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
