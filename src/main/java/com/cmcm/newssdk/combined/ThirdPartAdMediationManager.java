/*
 * Base for adapters that fetch ads from another ad network. Subclasses load ads, return one for a
 * type and set thresholds, and they report results through the callback given to
 * setOnAdResultInterface. getThreshold reads from the shared AdPoolManager singleton.
 */
package com.cmcm.newssdk.combined;

import android.content.Context;
import android.support.annotation.NonNull;

public abstract class ThirdPartAdMediationManager {

    protected AdPoolManager mPoolManager;
    public OnAdResultInterface mOnAdResultInterface;

    public ThirdPartAdMediationManager(@NonNull Context context) {
        mPoolManager = AdPoolManager.getInstance();
    }

    public abstract void loadAds(int type, int number);

    public void setOnAdResultInterface(OnAdResultInterface onAdResultInterface) {
        this.mOnAdResultInterface = onAdResultInterface;
    }

    public abstract com.cmcm.adsdk.INativeAd getINativeAd(int type, Model.AdModel adModel);

    public int getThreshold(int type){
        return mPoolManager.getThreshold(type);
    }

    public abstract void setThreshold(int type,int threshold);

}
