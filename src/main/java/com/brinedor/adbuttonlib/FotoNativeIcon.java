/*
 * Defines the contract for a frame-layout view that loads one native ad by placement id and
 * reports the result through AdEventListener. Subclasses implement loading, reset and refresh, and
 * expose the loaded ad to callers through the shared adHandler field.
 */
package com.brinedor.adbuttonlib;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public abstract class FotoNativeIcon extends FrameLayout {

	public AdInteractionHandler adHandler = null;


	public int mode;

	public boolean loading = false;
	public boolean ready = false;
	public Context hostContext = null;
	public FotoNativeIcon(Context context) {
		super(context);
	}

	public FotoNativeIcon(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FotoNativeIcon(Context context, AttributeSet attrs,
						  int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public abstract void reset();

	public abstract void loadAd(String adPlaceId, AdEventListener listener);

	public abstract void refresh();

	/**
	 * Callbacks a loader invokes with the outcome of loadAd; onAdLoaded passes the view itself, so
	 * callers reach the ad through its adHandler.
	 */
	public interface AdEventListener {
		public void onAdLoaded(FotoNativeIcon nativeAd);

		public void onAdFailed();

		public void onAdClicked();
		public void onAdVisibilityChanged(boolean visible);
	}

}
