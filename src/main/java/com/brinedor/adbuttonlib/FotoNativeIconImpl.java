/*
 * Loads a native ad on a worker thread that runs its own Looper, so the ads SDK delivers its
 * callbacks there. Success, failure and click are then posted to the main thread for the
 * AdEventListener, and each is logged to both analytics trackers. The nativeAd field holds the
 * most recent request. The adHandler built by initHandler reads that field to register views and
 * fetch the icon, title and AdChoices link, returning null or doing nothing until that ad reports
 * loaded.
 */
package com.brinedor.adbuttonlib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;
import com.flurry.android.FlurryAgent;
import com.brinedor.locker.analytics.Analytics;

public class FotoNativeIconImpl extends FotoNativeIcon {

	private NativeAd nativeAd;

	public FotoNativeIconImpl(Context context) {
		super(context);
		initHandler();
	}

	public FotoNativeIconImpl(Context context, AttributeSet attrs) {
		super(context, attrs);
		initHandler();
	}

	public FotoNativeIconImpl(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initHandler();
	}

	@Override
	public void reset() {

	}

	@Override
	public void refresh() {

	}

	/**
	 * Called from every constructor, so adHandler is set once construction ends. Its methods read
	 * the nativeAd field at call time, so they act on the latest loadAd request rather than the
	 * one current when the handler was built.
	 */
	public void initHandler() {
		adHandler = new AdInteractionHandler() {

			@Override
			public void unregisterView() {
				if (nativeAd != null && nativeAd.isAdLoaded()) {
					nativeAd.unregisterView();
				}

			}

			@Override
			public void release() {

			}

			@Override
			public void registerView(View inView) {
				if (nativeAd != null && nativeAd.isAdLoaded()
						&& inView != null) {
					nativeAd.registerViewForInteraction(inView);
				}

			}

			@Override
			public String getIconUrl() {
				if (nativeAd == null || !nativeAd.isAdLoaded())
					return null;

				return nativeAd.getAdIcon().getUrl();

			}

			@Override
			public String getAdChoicesLinkUrl() {
				if (nativeAd == null || !nativeAd.isAdLoaded())
					return null;

				return nativeAd.getAdChoicesLinkUrl();
			}

			@Override
			public String getAdTitle() {
				if (nativeAd == null || !nativeAd.isAdLoaded())
					return null;

				return nativeAd.getAdTitle();
			}

			@Override
			public void bindView(View view) {

			}
		};
	}

	@Override
	public void loadAd(String adPlaceId, final AdEventListener listener) {

		// A null or empty placement id fails at once on the caller's thread, while other failures
		// arrive later on the main thread.
		if (TextUtils.isEmpty(adPlaceId)) {
			if (listener != null) {
				listener.onAdFailed();
			}
		} else {
			final NativeAd ad = new NativeAd(getContext(), adPlaceId);
			// Replacing the field before loading lets a later loadAd call supersede this one;
			// onAdLoaded compares against it to drop stale results.
			nativeAd = ad;
			new Thread(new Runnable() {

				@Override
				public void run() {
					try {
						// The worker thread needs a Looper with a message queue for the SDK to
						// post its callbacks to; Looper.loop below blocks until a load or error
						// callback calls quit.
						Looper.prepare();
						final Looper looper = Looper.myLooper();

						Analytics.trackEvent("AppLockMainAd_请求广告");
						FlurryAgent.logEvent("AppLockMainAd_请求广告");

						ad.setAdListener(new AdListener() {

							@Override
							public void onError(Ad arg0, AdError arg1) {
								// Quitting ends Looper.loop so the worker thread can finish; the
								// listener is then reached through the main looper so it runs on
								// the UI thread.
								looper.quit();

								new Handler(FotoNativeIconImpl.this.getContext()
										.getMainLooper()).post(new Runnable() {

									@Override
									public void run() {
										try {
											if (listener != null) {
												listener.onAdFailed();
											}

											Analytics.trackEvent("AppLockMainAdLoadedError_广告加载失败");
											FlurryAgent.logEvent("AppLockMainAdLoadedError_广告加载失败");
										} catch (Exception e) {
										}

									}
								});

							}

							@Override
							public void onAdLoaded(Ad arg0) {
								looper.quit();
								// If another loadAd replaced nativeAd in the meantime, this older
								// result is only logged and the listener is not told.
								if (arg0 != nativeAd) {

									try {
										Analytics.trackEvent("AppLockMainNativeAdDif_广告对象不一致");
										FlurryAgent.logEvent("AppLockMainNativeAdDif_广告对象不一致");
									} catch (Exception e) {
									}

									return;
								}

								new Handler(FotoNativeIconImpl.this.getContext()
										.getMainLooper()).post(new Runnable() {

									@Override
									public void run() {

										try {
											if (listener != null) {
												// Passes this view rather than the SDK ad, so the
												// listener uses adHandler to read the ad's fields.
												listener.onAdLoaded(FotoNativeIconImpl.this);
											}

											Analytics.trackEvent("AppLockMainOnAdLoadedSuccess_广告加载成功");
											FlurryAgent.logEvent("AppLockMainOnAdLoadedSuccess_广告加载成功");

										} catch (Exception e) {
										}

									}
								});

							}

							@Override
							public void onAdClicked(Ad ad) {
								new Handler(FotoNativeIconImpl.this.getContext()
										.getMainLooper()).post(new Runnable() {

									@Override
									public void run() {

										try {

											if (listener != null) {
												listener.onAdClicked();
											}

											Analytics.trackEvent("AppLockMainAdClick_点击广告");
											FlurryAgent.logEvent("AppLockMainAdClick_点击广告");

										} catch (Exception e) {
										}

									}
								});

							}
						});

						ad.loadAd();

						Looper.loop();

					} catch (Exception e) {
						// Any exception while setting up or looping is only printed, and the
						// listener receives no callback for it.
						e.printStackTrace();
					}

				}
			}).start();

		}

	}
}
