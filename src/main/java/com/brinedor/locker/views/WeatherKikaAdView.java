package com.brinedor.locker.views;

import android.content.Context;
import android.util.AttributeSet;

import com.brinedor.locker.applock.view.WallAdKikaView;

/**
 * Kika native ad card of the weather ad pager (same card as the wall ad).
 */
public class WeatherKikaAdView extends WallAdKikaView {

	public WeatherKikaAdView(Context context) {
		super(context);
	}

	public WeatherKikaAdView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
