/*
 * Adapts the DuAd native ad SDK to the CMBaseNativeAd loader: loadNativeAd creates an inner ad
 * object for each request, which starts a DuNativeAd load and acts as its listener. The listener
 * callbacks copy the loaded ad's texts, images and rating into the base ad. They report load,
 * failure and click back through the outer adapter's notify and click methods, and log an
 * analytics event at each step. The outer mParams field is shared by all ads of one adapter and is
 * overwritten whenever any ad registers a view.
 */
package com.cmcm.adsdk.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.cmcm.adsdk.CMBaseNativeAd;
import com.duapps.ad.AdError;
import com.duapps.ad.DuAdListener;
import com.duapps.ad.DuNativeAd;
import com.brinedor.locker.analytics.Analytics;
import com.brinedor.locker.applock.model.AppLockEvent;
import com.brinedor.locker.common.Constants;
import com.brinedor.locker.common.SharedPreferencesUtil;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class BaiduNativeAdapter extends NativeloaderAdapter {
    private static final int CACHESZIE = 10;
    private Map<String , String> mParams;
    @Override
    public void loadNativeAd(@NonNull Context context, @NonNull Map<String, Object> extras) {
        // Each request gets its own ad object; loadNativeAd keeps no reference to it, and it stays
        // reachable as the listener registered in loadAd.
        BaiduNativaAd baiduNativaAd = new BaiduNativaAd(context, extras);
        baiduNativaAd.loadAd();
    }
    @Override
    public int getReportRes() {
        return 3004;
    }
    @Override
    public String getReportPkgName(String mPlacementId) {
        return "com.baidu.ad";
    }
    @Override
    public String getAdKeyType() {
        return "bd";
    }

    @Override
    public long getDefaultCacheTime() {
        return 3300000;
    }

    private class BaiduNativaAd extends CMBaseNativeAd implements DuAdListener{
        private Context mContext;
        String mPlacementId;
        private Map<String, Object> mExtras;
        private DuNativeAd duNative;
        private Map<String, String> mReportParams;

        /**
         * extras is read at once here, so it must be non-null, and its placementid value must be a
         * String or null or the cast throws ClassCastException.
         */
        public BaiduNativaAd(@NonNull Context context,@Nullable Map<String, Object> extras) {
            mContext = context.getApplicationContext();
            mExtras = extras;
            mPlacementId = (String) mExtras.get("placementid");
        }

        /**
         * Results arrive asynchronously through onAdLoaded or onError; the blocked case returns
         * with neither callback and no failure notice.
         */
        public void loadAd() {
            // skip loading while Baidu ads are blocked
            if(SharedPreferencesUtil.getBoolean2(Constants.BAIDU_AD_BLOCKED, false)) {
                return;
            }
            if (TextUtils.isEmpty(mPlacementId)) {
                BaiduNativeAdapter.this.notifyNativeAdFailed("baidu id is empty");
            } else {
                // The placement id must be a decimal integer string such as "12345", otherwise
                // parseInt throws NumberFormatException out of loadAd; CACHESZIE is passed as the
                // third argument.
                DuNativeAd nativeAd = new DuNativeAd(mContext, Integer.parseInt(mPlacementId), CACHESZIE);
                nativeAd.setMobulaAdListener(this);
                nativeAd.load();
                HashMap<String, String> tags = new HashMap<>();
                tags.put("BaiduAd", "onAdRequest");
                Analytics.logEvent("新闻AD", tags);
            }
        }

        @Override
        public String getAdTypeName() {
            return "bd";
        }
        @Override
        public void handleClick() {

        }
        /**
         * Call this only after onAdLoaded, since duNative is assigned there and is null before.
         */
        @Override
        public boolean registerViewForInteraction(View view) {
            if (view == null) return false;
            // The params are also kept on each ad, so a click reports the params of the ad
            // that was clicked.
            BaiduNativeAdapter.this.mParams = getExtraReportParams();
            mReportParams = BaiduNativeAdapter.this.mParams;
            duNative.registerViewForInteraction(view);
            // The impression is reported right when the view is registered and the listener is
            // set.
            if(mImpressionListener != null) {
                mImpressionListener.onLoggingImpression();
            }
            return true;
        }
        /**
         * Like registerViewForInteraction, this needs duNative, so it only works after onAdLoaded.
         */
        @Override
        public void unregisterView() {
            duNative.unregisterView();
        }

        @Override
        public Object getAdObject() {
            return duNative;
        }

        @Override
        public void onError(DuNativeAd ad, AdError error) {
            BaiduNativeAdapter.this.notifyNativeAdFailed(error.getErrorMessage());
            HashMap<String, String> tags = new HashMap<>();
            tags.put("BaiduAd", "onAdError");
            Analytics.logEvent("新闻AD", tags);
        }
        @Override
        public void onAdLoaded(DuNativeAd ad) {
            // Stores the loaded ad before notifying, so the register, unregister and getAdObject
            // calls that follow the notification find it.
            duNative = ad;
            setUpData(ad);
            BaiduNativeAdapter.this.notifyNativeAdLoaded(BaiduNativaAd.this);
            HashMap<String, String> tags = new HashMap<>();
            tags.put("BaiduAd", "onAdLoaded");
            Analytics.logEvent("新闻AD", tags);
        }
        @Override
        public void onClick(DuNativeAd ad) {
            Log.d("BaiduNativeAdapter", "baidu onClick");
            // Passes the report params captured when this ad's view was registered; they are null
            // if no view was registered first.
            click(this, mExtras, mReportParams, getAdTypeName(),
                    BaiduNativeAdapter.this.getReportRes());
            HashMap<String, String> tags = new HashMap<>();
            tags.put("BaiduAd", "onAdClicked");
            Analytics.logEvent("新闻AD", tags);

            // Also posts an AppLockEvent named unLockView on the default EventBus, so its
            // subscribers react to every ad click.
            AppLockEvent appLockEvent = new AppLockEvent();
            appLockEvent.name = "unLockView";
            EventBus.getDefault().post(appLockEvent);
        }

        private void setUpData(DuNativeAd ad) {
            setTitle(ad.getTitle());
            setAdBody(ad.getShortDesc());
            setAdCoverImageUrl(ad.getImageUrl());
            setAdIconUrl(ad.getIconUrl());
            setAdCallToAction(ad.getCallToAction());
            // star rating
            setAdStarRate(ad.getRatings() != 0.0f ? ad.getRatings() : 0.0);
        }
    }
}
