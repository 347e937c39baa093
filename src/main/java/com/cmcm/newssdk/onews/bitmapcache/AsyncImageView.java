/*
 * A Volley NetworkImageView that can be pointed at a URL in one call: loadUrl fetches the image
 * through the shared ImageLoader held by BitmapCacheHolder. The one-argument constructor passes
 * null attributes.
 */
package com.cmcm.newssdk.onews.bitmapcache;

import android.content.Context;
import android.util.AttributeSet;

import com.android.volley.toolbox.NetworkImageView;

public class AsyncImageView extends NetworkImageView {

	public AsyncImageView(Context context) {
		this(context, null);
	}

	public AsyncImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AsyncImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void loadUrl(String url) {
		// Every call uses the same loader from BitmapCacheHolder, so these views share one bitmap
		// cache.
		setImageUrl(url, BitmapCacheHolder.getInstance().getImageLoader());
	}
}
