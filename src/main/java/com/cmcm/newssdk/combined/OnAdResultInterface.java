package com.cmcm.newssdk.combined;

/**
 * onAdLoaded(): an ad was added to the pool; onAdFailed(): a load failed.
 */
public interface OnAdResultInterface {
    void onAdLoaded();

    void onAdFailed();
}
