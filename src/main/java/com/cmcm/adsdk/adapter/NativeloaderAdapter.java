package com.cmcm.adsdk.adapter;

import android.content.Context;

import com.cmcm.adsdk.CMBaseNativeAd;
import com.cmcm.newssdk.combined.INativeAdLoaderListener;

import java.util.Map;

/**
 * Adapter that loads native ads of one network for the mediation and reports the outcome to
 * the listener.
 */
public abstract class NativeloaderAdapter {

    protected INativeAdLoaderListener mListener;

    public void setAdapterListener(INativeAdLoaderListener listener) {
        mListener = listener;
    }

    public abstract void loadNativeAd(Context context, Map<String, Object> extras);

    public abstract int getReportRes();

    public abstract String getReportPkgName(String placementId);

    public abstract String getAdKeyType();

    /**
     * How long a loaded ad may be kept before showing, in milliseconds.
     */
    public abstract long getDefaultCacheTime();

    public void notifyNativeAdFailed(String reason) {
        if (mListener != null) {
            mListener.onNativeAdFailed(reason);
        }
    }

    public void notifyNativeAdLoaded(CMBaseNativeAd ad) {
        if (mListener != null) {
            mListener.onNativeAdLoaded(ad);
        }
    }
}
