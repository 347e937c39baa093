package com.cmcm.adsdk;

import android.view.View;

/**
 * A native ad as the ad pool and the news pages see it, whatever network it came from.
 */
public interface INativeAd {

    String getAdTypeName();

    String getAdTitle();

    String getAdBody();

    String getAdCoverImageUrl();

    String getAdIconUrl();

    String getAdCallToAction();

    double getAdStarRating();

    boolean registerViewForInteraction(View view);

    void unregisterView();

    Object getAdObject();

    void handleClick();

    /**
     * Time the ad was loaded, in milliseconds.
     */
    long getLoadTime();
}
