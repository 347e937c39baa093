package com.brinedor.adcommon.entity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.brinedor.adcommon.AdListener;
import com.brinedor.adcommon.entity.config.PlatformBean;
import com.facebook.ads.NativeAd;

import java.util.List;

/**
 * A native ad of one ad network, seen the same way whatever the network: load it, read its texts and
 * images, and register the view that shows it. Results go to the listener.
 */
public abstract class AbsNativeAd {

    protected Context context;
    protected String id;
    protected AdListener listener;
    protected List<PlatformBean> platformBean;

    public AbsNativeAd(Context context, String id) {
        this.context = context;
        this.id = id;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public String getId() {
        return id;
    }

    /**
     * Stops results from reaching the listener.
     */
    public void destroy() {
        listener = null;
    }

    /**
     * The network's AdChoices view, or null when it has none.
     */
    public View getAdChoicesView() {
        return null;
    }

    public abstract void loadAd();

    public abstract void registerViewForInteraction(View view, ViewGroup viewGroup, String position);

    public abstract void unregisterView();

    public abstract String getAdCoverImageUrl();

    public abstract String getAdIconUrl();

    public abstract NativeAd.Image getFacebookNativeAdImageAdCover();

    public abstract NativeAd.Image getFacebookNativeAdImageAdIcon();

    public abstract String getAdSocialContext();

    public abstract String getAdCallToAction();

    public abstract String getAdBody();

    public abstract String getAdTitle();

    public abstract float getAdStarRating();

    public abstract String getSourceType();

    public abstract String getAdSource();

    public abstract int getAdChannelType();

    public abstract Object getOrgAdData();

    public abstract boolean isAdLoaded();

    public abstract int priority();
}
