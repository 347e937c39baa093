package com.cmcm.newssdk.combined;

import android.content.Context;

import com.cmcm.newssdk.event.AdReadyEvent;
import com.cmcm.newssdk.onews.event.EventBus;

/**
 * Ads of one news page (list or details). Third-party placements are served from the shared
 * pool that the host's mediation manager fills.
 */
public abstract class AdPage {

    protected final Context context;
    protected final PageKey pageKey;
    protected final ThirdPartAdMediationManager manager;

    protected AdPage(Context context, PageKey pageKey, ThirdPartAdMediationManager manager) {
        this.context = context == null ? null : context.getApplicationContext();
        this.pageKey = pageKey;
        this.manager = manager;
        if (manager != null) {
            manager.setOnAdResultInterface(new OnAdResultInterface() {
                @Override
                public void onAdLoaded() {
                    EventBus.getInstance().post(new AdReadyEvent(true));
                }

                @Override
                public void onAdFailed() {
                    EventBus.getInstance().post(new AdReadyEvent(false));
                }
            });
        }
    }

    public PageKey getPageKey() {
        return pageKey;
    }

    /**
     * Starts filling the pool.
     */
    public void preload() {
        if (manager != null && pageKey.adModel != Model.AdModel.PEGASI) {
            manager.loadAds(Math.max(1, pageKey.count), pageKey.id);
        }
    }

    /**
     * The next ad to show, or null.
     */
    public com.cmcm.adsdk.INativeAd getAd() {
        if (manager == null || pageKey.adModel == Model.AdModel.PEGASI || pageKey.adModel == Model.AdModel.INVALID) {
            return null;
        }
        return manager.getINativeAd(pageKey.id, pageKey.adModel);
    }
}
