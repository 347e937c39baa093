/*
 * Process-wide NativeAdPool for the charging screen's ad wall, created on first use under a lock.
 * Its methods only rename the pool's load and getter methods, so the loading rules, the events and
 * the held ads are all those of NativeAdPool.
 */
package com.brinedor.locker.manager;

import android.content.Context;

import com.brinedor.locker.common.AppConstants;
import com.duapps.ad.DuNativeAd;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;

/**
 * Native ads of the charging screen's ad wall ("ChargeWallAd_*" events).
 */
public class AdLoader extends NativeAdPool {
    private static AdLoader instance;

    private AdLoader() {
        // Both Facebook placement ids come from AppConstants: the first is tried on each load, and
        // the second only after the first fails.
        super("ChargeWallAd", AppConstants.facebookPlacementIdA, AppConstants.facebookPlacementIdB);
    }

    public static synchronized AdLoader getInstance() {
        if (instance == null) {
            instance = new AdLoader();
        }
        return instance;
    }

    /**
     * Does nothing while a Facebook request is running or after the no-ads purchase. When an
     * unclicked Facebook ad is already held, it only announces that ad again.
     */
    public void loadChargeWallAds(Context context) {
        load(context);
    }

    public NativeAd getFbNativeAd() {
        return getFbAd();
    }

    public NativeAd getAssetFbNativeAd() {
        return getAssetFbAd();
    }

    public DuNativeAd getDuNativeAd() {
        return getDuAd();
    }

    public NativeAppInstallAd getAdmobInstallAd() {
        return super.getAdmobInstallAd();
    }

    public NativeContentAd getAdmobContentAd() {
        return super.getAdmobContentAd();
    }

    public com.xinmei.adsdk.nativeads.NativeAd getKikaNativeAd() {
        return getKikaAd();
    }

    public com.xinmei.adsdk.nativeads.NativeAd getAssetKikaNativeAd() {
        return getAssetKikaAd();
    }
}
