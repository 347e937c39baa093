package com.brinedor.adcommon.rewardvideo;

/**
 * Callbacks from AdMobRewaredlAdManager. onClickAd fires on close and on leaving the app. onError
 * fires on load failure. onRewarded fires only when the video was watched long enough to earn the
 * reward.
 */
public interface VideoRewaredAdListener {
    void onAdLoaded();

    void onClickAd();

    void onError();

    void onRewarded();
}
