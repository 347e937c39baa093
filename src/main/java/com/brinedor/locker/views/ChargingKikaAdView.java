/*
 * Shows one xinmei NativeAd on the charging screen. Construction inflates the layout and keeps its
 * children. bindAd sizes the image to the screen, sets all three texts directly from the ad and
 * starts an asynchronous load of the ad's 1200x628 creative.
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
import com.brinedor.locker.Utils.DensityUtil;
import com.brinedor.locker.Utils.ImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.xinmei.adsdk.nativeads.NativeAd;

public class ChargingKikaAdView extends FrameLayout {
	RelativeLayout contentLayout;
	RelativeLayout imageContainer;
	TextView titleView;
	TextView bodyView;
	ImageView imageView;
	Button actionButton;
	
	public ChargingKikaAdView(Context context) {
		super(context);
		initViews();
	}
	
	public ChargingKikaAdView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}
	
	/**
	 * This is public, but the constructors already call it once. Calling it again would inflate a
	 * second copy of the layout into this view.
	 */
	public void initViews(){
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_charging_kika_ad, this, true);
		contentLayout = (RelativeLayout) findViewById(R.id.lin_ad_content);
		titleView = (TextView) findViewById(R.id.native_ad_title);
		bodyView = (TextView) findViewById(R.id.native_ad_body);
		imageView = (ImageView) findViewById(R.id.native_ad_img);
		actionButton = (Button) findViewById(R.id.native_battery_ad_call_to_action);
		imageContainer = (RelativeLayout) findViewById(R.id.rel_img);
	}
	
	public void bindAd(NativeAd ad){
		try {
			imageView.setImageBitmap(null);
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
			int width = DensityUtil.getScreenWidth(getContext()) - DensityUtil.dip2px(getContext(), 20.0F);
			// The height keeps a 157:300 ratio over the width less dip2px(40). Example: with
			// dip2px tripling and a 1080 px screen, width = 1020 and height = 471 * 900 / 900 =
			// 471.
			layoutParams.height = DensityUtil.dip2px(getContext(), 157.0F) * (width - DensityUtil.dip2px(getContext(), 40.0F)) / DensityUtil.dip2px(getContext(), 300.0F);
			layoutParams.width = width;
			layoutParams.addRule(RelativeLayout.RIGHT_OF);
			imageView.setLayoutParams(layoutParams);

			// Setting the Text
			actionButton.setText(ad.getCallToAction());
			// The texts are set with no empty check, so a null from the ad just empties that
			// field.
			titleView.setText(ad.getTitle());
			bodyView.setText(ad.getDescription());
			
			// Download and setting the ad image.
			String url = (String) ad.getCreatives().get("1200x628");
			// Only the creative stored under the "1200x628" key is used. A null creatives map
			// throws and is caught below, and a missing or empty entry leaves the image cleared.
			if (!TextUtils.isEmpty(url)) {
				ImageLoader.getInstance().displayImage(url, imageView, ImageOptions.getDefaultOptions(), null, null);
			}
		} catch (Throwable e) {
			// Throwable is caught, so Errors raised while binding are printed and swallowed too.
			e.printStackTrace();
		}

	}

}
