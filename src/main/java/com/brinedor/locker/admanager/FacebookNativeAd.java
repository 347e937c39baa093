/*
 * Loads a Facebook NativeAd for one placement id and exposes it through the mediation base class.
 * loadAdInner creates the ad inside a Runnable passed to ThreadHelper.runOnMainThread, with this
 * object as its AdListener. onAdLoaded copies text, image URLs and the star rating into the base
 * fields before telling the loader listener. A click notifies the base class, logs analytics and
 * posts an unlock event. onLoggingImpression forwards to mImpressionListener, whereas
 * BaiduNativeAd reports impressions when a view is registered.
 */
package com.brinedor.locker.admanager;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;

import com.cmcm.adsdk.CMBaseNativeAd;
import com.cmcm.adsdk.utils.Assure;
import com.cmcm.newssdk.combined.INativeAdLoaderListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.ImpressionListener;
import com.facebook.ads.NativeAd;
import com.brinedor.locker.Utils.LogUtils2;
import com.brinedor.locker.analytics.Analytics;
import com.brinedor.locker.applock.model.AppLockEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;

/**
 * Facebook NativeAd behind the mediation ad type CMBaseNativeAd. The listener must be set before loadAdInner,
 * because onError and onAdLoaded call it without a null check.
 */
public class FacebookNativeAd extends CMBaseNativeAd implements AdListener,ImpressionListener {
    private Context mContext;
    private String mUnitId;

    private INativeAdLoaderListener mINativeAdListener;

    /**
     * Records only that a view was registered, so unregisterView knows whether to call the SDK.
     */
    private View mAdView;
    private NativeAd nativeAd;

    public FacebookNativeAd(@NonNull Context context, @Nullable String unitId) {
        mContext = context;
        mUnitId = unitId;
    }

    public void setNativeAdListener(INativeAdLoaderListener listener) {
        mINativeAdListener = listener;
    }

    public void loadAdInner() {
        com.cmcm.utils.ThreadHelper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // The constructor allows a null unitId. This check runs before the id is passed to
                // the SDK.
                Assure.checkNotNull(mUnitId);
                // The unit id string is passed as it is, unlike BaiduNativeAd, which parses it to
                // an int.
                nativeAd = new NativeAd(mContext, mUnitId);
                // The listener must be attached before loadAd so that the load's outcome reaches
                // onAdLoaded or onError.
                nativeAd.setAdListener(FacebookNativeAd.this);
                nativeAd.loadAd();
            }
        });
    }

    @Override
    public String getAdTypeName() {
        return "fb";
    }

    @Override
    public boolean registerViewForInteraction(View view) {
        mAdView = view;
        if (nativeAd != null) {
            nativeAd.registerViewForInteraction(view);
        }

        // Returns true whether or not nativeAd existed to register the view.
        return true;
    }

    @Override
    public void unregisterView() {
        if (null != mAdView && nativeAd != null)  {
            nativeAd.unregisterView();
        }
    }

    @Override
    public Object getAdObject() {
        return nativeAd;
    }

    @Override
    public void handleClick() {
        // Only logs. Unlike BaiduNativeAd, it does not pass the click to onClick or notify the
        // base class.
        Log.e("BaiduNativeAd", "facebook handlerClick");
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        LogUtils2.log("FacebookNativeAd",  adError.getErrorMessage());
        // Throws if setNativeAdListener was not called before loading.
        mINativeAdListener.onNativeAdFailed(adError.getErrorMessage());
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // Reads the field nativeAd, the ad created in loadAdInner, not the callback's ad
        // parameter.
        setTitle(nativeAd.getAdTitle());
        setAdBody(nativeAd.getAdBody());
        setAdCallToAction(nativeAd.getAdCallToAction());
        // A missing cover or icon leaves that URL null.
        setAdCoverImageUrl(nativeAd.getAdCoverImage() != null ? nativeAd.getAdCoverImage().getUrl() : null);
        setAdIconUrl(nativeAd.getAdIcon() != null ? nativeAd.getAdIcon().getUrl() : null);

        // The rating's value is used; a missing rating is mapped to 0, so parseDouble always gets
        // a number there.
        String starRate = nativeAd.getAdStarRating() == null ? "null" : nativeAd.getAdStarRating().getValue()+"";
        starRate = starRate.equals("null")?"0":starRate;
        // For example, a rating value of 4.5 becomes "4.5" and then 4.5. A missing rating ends as
        // 0.0.
        setAdStarRate(Double.parseDouble(starRate));

        // The loader is notified only after all fields are filled, so it reads complete data.
        mINativeAdListener.onNativeAdLoaded(this);

        HashMap<String, String> params = new HashMap<>();
        params.put("FaceBookAD", "onAdLoaded");
        Analytics.logEvent("新闻AD", params);
    }

    @Override
    public void onAdClicked(Ad ad) {
        // Same order as BaiduNativeAd.onClick: base click listeners, then analytics, then the
        // unLockView event on the default EventBus.
        notifyNativeAdClick(this);
        HashMap<String, String> params = new HashMap<>();
        params.put("FaceBookAD", "onAdClicked");
        Analytics.logEvent("新闻AD", params);
        AppLockEvent event = new AppLockEvent();
        event.name = "unLockView";
        EventBus.getDefault().post(event);
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        // mImpressionListener may be unset, so the impression is forwarded only when a listener
        // exists.
        if (null != mImpressionListener) {
            mImpressionListener.onLoggingImpression();
        }
    }
}
