/*
 * Copies the six text and URL fields of a native ad when it is built, so the holder keeps the
 * values the ad had at that moment. CMBaseNativeAd.notifyNativeAdClick hands it to the host's
 * click listener.
 */
package com.cmcm.ads.data;

/**
 * Snapshot of a clicked ad, handed to NewsSdk.OnAdClickListener.
 */
public class AdData {

    private final String typeName;
    private final String title;
    private final String body;
    private final String iconUrl;
    private final String coverUrl;
    private final String callToAction;

    /**
     * ad must not be null; each getter is read once here.
     */
    public AdData(com.cmcm.adsdk.INativeAd ad) {
        this.typeName = ad.getAdTypeName();
        this.title = ad.getAdTitle();
        this.body = ad.getAdBody();
        this.iconUrl = ad.getAdIconUrl();
        this.coverUrl = ad.getAdCoverImageUrl();
        this.callToAction = ad.getAdCallToAction();
    }

    public String getTypeName() {
        return typeName;
    }

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getCallToAction() {
        return callToAction;
    }
}
