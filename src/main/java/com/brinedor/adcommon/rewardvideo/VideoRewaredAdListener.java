package com.brinedor.adcommon.rewardvideo;

/**
 * Callbacks from AdMobRewaredlAdManager. onClickAd fires on close and on leaving the app. onError
 * fires on load failure.
 */
public interface VideoRewaredAdListener {
    void onAdLoaded();

    void onClickAd();

    void onError();
}
