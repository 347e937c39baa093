package com.cmcm.newssdk.combined;

import java.util.List;

/**
 * Result of a native ad load.
 */
public interface INativeAdLoaderListener {

    void onNativeAdLoaded(com.cmcm.adsdk.INativeAd ad);

    void onNativeAdLoaded(List<com.cmcm.adsdk.INativeAd> ads);

    void onNativeAdFailed(String reason);
}
