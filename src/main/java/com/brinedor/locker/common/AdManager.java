package com.brinedor.locker.common;

import com.brinedor.locker.manager.NativeAdPool;

/**
 * Native ads of the drag (slide) ad wall ("DragWallAd_*" events).
 */
public class AdManager extends NativeAdPool {
    private static AdManager instance;

    private AdManager() {
        super("DragWallAd", AppConstants.facebookPlacementIdA, AppConstants.facebookPlacementIdB);
    }

    public static synchronized AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }
}
