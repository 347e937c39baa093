/*
 * Turns a DU placement id string into a loaded DuNativeAd and exposes it through the mediation
 * base class. loadAdInner creates the ad inside a Runnable given to ThreadHelper.runOnMainThread
 * and sets this object as its listener. onAdLoaded copies the text, image URLs and rating into the
 * base fields, then reports success to mINativeAdListener. Clicks, whether from the SDK or from
 * handleClick, notify the base class, log analytics and post an unlock event on the default
 * EventBus. Registering a view reports an impression straight away.
 */
package com.brinedor.locker.admanager;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.cmcm.adsdk.CMBaseNativeAd;
import com.cmcm.adsdk.utils.Assure;
import com.cmcm.newssdk.combined.INativeAdLoaderListener;
import com.duapps.ad.AdError;
import com.duapps.ad.DuAdListener;
import com.duapps.ad.DuNativeAd;
import com.brinedor.locker.Utils.LogUtils2;
import com.brinedor.locker.analytics.Analytics;
import com.brinedor.locker.applock.model.AppLockEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;

/**
 * Wraps a DuNativeAd behind the mediation ad type CMBaseNativeAd. setNativeAdListener must be called before
 * loadAdInner. onError and onAdLoaded dereference the listener without a null check.
 */
public class BaiduNativeAd extends CMBaseNativeAd implements DuAdListener {
    private static final String TAG = "BaiduNativeAd";
    private Context mContext;
    private String mUnitId;

    /**
     * This listener is replaced by ThirdPartAdManager on every loadAds call, so results go to
     * whichever listener was set last.
     */
    private INativeAdLoaderListener mINativeAdListener;

    /**
     * Records only that a view was registered. unregisterView checks it before calling the SDK.
     */
    private View mAdView;
    private DuNativeAd nativeAd;

    public BaiduNativeAd(@NonNull Context context, @Nullable String unitId) {
        mContext = context;
        mUnitId = unitId;
    }

    public void setNativeAdListener(INativeAdLoaderListener listener) {
        mINativeAdListener = listener;
    }

    public void loadAdInner() {
        // The DuNativeAd is created inside this Runnable, so nativeAd stays null until the
        // Runnable has run.
        com.cmcm.utils.ThreadHelper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // The constructor accepts a null unitId, so this check is the only guard before
                // parsing.
                Assure.checkNotNull(mUnitId);

                // The id must be a decimal integer, or parseInt throws. For example, "00001"
                // becomes 1.
                int baiduPosId = Integer.parseInt(mUnitId);
                nativeAd = new DuNativeAd(mContext, baiduPosId, 2);
                if (nativeAd != null) {

                    LogUtils2.log("FaceBookNativeAd", "DuNativeAd...nativeAdForDu.load()..");
                    // The listener is set before load so that the load's callbacks reach this
                    // object.
                    nativeAd.setMobulaAdListener(BaiduNativeAd.this);
                    nativeAd.load();
                }
            }
        });
    }

    @Override
    public String getAdTypeName() {
        return "bd";
    }

    @Override
    public boolean registerViewForInteraction(View view) {
        mAdView = view;
        if (nativeAd != null) {
            LogUtils2.log("BaiduNativeAd", "registerViewForInteraction");
            nativeAd.registerViewForInteraction(view);
        }
        // An impression is reported on every registration, even when nativeAd is still null. The
        // method returns true in every case.
        if (null != mImpressionListener) {
            mImpressionListener.onLoggingImpression();
        }
        return true;
    }

    @Override
    public void unregisterView() {
        // The SDK call runs only when a view was registered earlier and the ad exists.
        if (null != mAdView && nativeAd != null)  {
            LogUtils2.log("BaiduNativeAd", "unregisterView");
            nativeAd.unregisterView();
        }
    }

    @Override
    public Object getAdObject() {
        return nativeAd;
    }

    @Override
    public void handleClick() {
        LogUtils2.log("BaiduNativeAd", "handlerClick");
        // Passes the manual click through onClick, so it follows the same path as an SDK click.
        onClick(nativeAd);
    }

    @Override
    public void onClick(DuNativeAd duAd) {

        // Order: base class click listeners first, then analytics, then an AppLockEvent named
        // unLockView on the default EventBus.
        notifyNativeAdClick(this);
        LogUtils2.log("BaiduNativeAd", "DuNativeAd   onClick : " + "click ad");
        HashMap<String, String> params = new HashMap<>();
        params.put(" BaiduAd", "onAdClicked");
        Analytics.logEvent("新闻AD", params);
        AppLockEvent event = new AppLockEvent();
        event.name = "unLockView";
        EventBus.getDefault().post(event);

    }

    @Override
    public void onError(DuNativeAd duAd, AdError error) {
        LogUtils2.log("BaiduNativeAd", "DuNativeAd    onError : " + error.getErrorCode());
        // Forwards the error message. This throws if setNativeAdListener was never called.
        mINativeAdListener.onNativeAdFailed(error.getErrorMessage());
    }

    @Override
    public void onAdLoaded(DuNativeAd nativeAd) {
        LogUtils2.log("BaiduNativeAd", "DuNativeAd   onAdLoaded : " + nativeAd.getTitle());
        // The parameter shadows the field. These setters read this.nativeAd, the ad created in
        // loadAdInner.
        setTitle(this.nativeAd.getTitle());
        setAdBody(this.nativeAd.getShortDesc());
        setAdCallToAction(this.nativeAd.getCallToAction());
        setAdCoverImageUrl(this.nativeAd.getImageUrl());
        setAdIconUrl(this.nativeAd.getIconUrl());

        // If getRatings returns null, concatenation gives "null", which maps to "0" and parses to
        // 0.0. A rating such as 4.5 gives "4.5", which parses to 4.5.
        String starRate = this.nativeAd.getRatings()+"";
        starRate = starRate.equals("null")?"0":starRate;
        setAdStarRate(Double.parseDouble(starRate));

        // The listener is told only after every field is set, so it reads complete data.
        mINativeAdListener.onNativeAdLoaded(this);
        HashMap<String, String> params = new HashMap<>();
        params.put(" BaiduAd", "onAdLoaded");
        Analytics.logEvent("新闻AD", params);
    }


}
