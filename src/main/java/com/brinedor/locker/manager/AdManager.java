package com.brinedor.locker.manager;

import com.brinedor.locker.LockerApplication;
import com.brinedor.locker.common.AppConstants;
import com.duapps.ad.DuNativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;

/**
 * Native ads of the app-lock screen's ad wall ("LockViewAd_*" events).
 */
public class AdManager extends NativeAdPool {
    private static AdManager instance;

    private AdManager() {
        super("LockViewAd", AppConstants.facebookPlacementIdA, AppConstants.facebookPlacementIdB);
    }

    public static synchronized AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    /** Loads ads for the wall with the given placement name (the app context is used). */
    public void requestAds(String wallId) {
        load(LockerApplication.getAppContext());
    }

    public DuNativeAd getBaiduAd() {
        return getDuAd();
    }

    public NativeAppInstallAd getAdmobAppInstallAd() {
        return getAdmobInstallAd();
    }
}
