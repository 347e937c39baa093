/*
 * Shows a fixed in-house ad. initView inflates the layout, sets a bundled drawable on the image,
 * and makes a tap open adUrl. openUrl hands the URL to TWebRedirectViewActivity under the
 * webUriString extra. It adds FLAG_ACTIVITY_NEW_TASK because the view's context need not be an
 * Activity. Launch failures are swallowed so a tap cannot crash the host screen.
 */
package com.brinedor.adbuttonlib;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.brinedor.locker.R;
import com.brinedor.locker.activity.TWebRedirectViewActivity;

import java.util.ArrayList;

public class HomeWallAdView extends FrameLayout {

	final String adUrl = "https://ad.apps.fm/AD_LINK_ID_PLACEHOLDER";
	ImageView localAdImage;

	public HomeWallAdView(Context context) {
		super(context);
		initView();
	}

	public HomeWallAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public HomeWallAdView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	ArrayList<Integer> resIds;
	ArrayList<String> urls;

	public void initView() {
		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_main_wall_ad, this, true);
		localAdImage = (ImageView) findViewById(R.id.img_local_ad);
		localAdImage.setBackgroundResource(R.drawable.re_keboary2);

		localAdImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				try {
					openUrl(adUrl);
				} catch (Throwable t) {
				}
			}

		});

	}

	private void openUrl(String url) {
		// A null or empty URL makes the tap do nothing.
		if (!TextUtils.isEmpty(url)) {
			Intent intent = new Intent(getContext(), TWebRedirectViewActivity.class);
			intent.putExtra("webUriString", url);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			try {
				getContext().startActivity(intent);
			} catch (Throwable t) {
			}
		}
	}
}
