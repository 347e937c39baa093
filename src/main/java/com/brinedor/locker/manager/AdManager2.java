/*
 * Process-wide NativeAdPool for the weather page's ad wall, created on first use under a lock. It
 * renames the pool's load and getters; among Facebook and Kika ads it exposes only the back-up
 * ones, and it lets the page set the shared click flag.
 */
package com.brinedor.locker.manager;

import android.content.Context;

import com.brinedor.locker.common.AppConstants;
import com.duapps.ad.DuNativeAd;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;

/**
 * Native ads of the weather page's ad wall ("WeatherWallAd_*" events).
 */
public class AdManager2 extends NativeAdPool {
    private static AdManager2 instance;

    private AdManager2() {
        super("WeatherWallAd", AppConstants.facebookPlacementIdA, AppConstants.facebookPlacementIdB);
    }

    public static synchronized AdManager2 getInstance() {
        if (instance == null) {
            instance = new AdManager2();
        }
        return instance;
    }

    public void loadAds(Context context) {
        load(context);
    }

    public NativeAd getFbAssetAd() {
        return getAssetFbAd();
    }

    public DuNativeAd getBaiduAd() {
        return getDuAd();
    }

    public NativeAppInstallAd getAppInstallAd() {
        return getAdmobInstallAd();
    }

    public NativeContentAd getContentAd() {
        return getAdmobContentAd();
    }

    public com.xinmei.adsdk.nativeads.NativeAd getKikaAssetAd() {
        return getAssetKikaAd();
    }

    /**
     * Writes the pool's single click flag, which is shared by all networks. true makes the next
     * loadAds fetch a new Facebook ad, and false makes it announce the held one again.
     */
    public void setKikaAdClicked(boolean clicked) {
        setAdClicked(clicked);
    }
}
