package com.brinedor.adcommon.interstitial;

/**
 * An interstitial ad of one ad network: set it up, load it, show it once loaded, and release it.
 */
public abstract class AbsInterstitialAdManager {

    /**
     * Sets up a new ad for loading and returns this for chaining.
     */
    public abstract AbsInterstitialAdManager initAdMobAndShowInterstitialAd();

    public abstract void loadInterstitial();

    /**
     * Shows the ad if it has loaded; returns whether it was shown.
     */
    public abstract boolean showInterstitial();

    public abstract void destory();
}
