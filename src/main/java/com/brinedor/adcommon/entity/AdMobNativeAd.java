/*
 * Wraps one AdMob native ad behind the AbsNativeAd interface. loadAd builds an AdLoader that
 * accepts either a content ad or an app install ad. Each arriving ad first releases any earlier
 * one, so only the newest is held, and is then reported through onLoaded; load failures and ad
 * openings also reach the listener. The text and image getters read contentAd first and fall back
 * to appInstallAd. registerViewForInteraction either hands the ad to an AdMob NativeAdView or sets
 * a plain click listener, which unregisterView removes again.
 */
package com.brinedor.adcommon.entity;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.brinedor.adcommon.AnalysisUtils;
import com.brinedor.adcommon.LogUtils;
import com.brinedor.adcommon.entity.config.PlatformBean;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.NativeAdView;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;

import java.util.List;

/**
 * Native ad backed by AdMob. It asks for a content or an app install ad; the getters read whichever
 * arrived. AdMob counts clicks through its own NativeAdView; any other registered view reports a tap
 * as the ad's click itself.
 */
class AdMobNativeAd extends AbsNativeAd {

    /**
     * Prefix of every analytics event this ad logs; registerViewForInteraction ignores its own
     * position argument and uses this one.
     */
    private String position;
    /**
     * At most one of these two is non-null, because each load callback calls releaseAds before
     * storing its ad.
     */
    private NativeContentAd contentAd;
    private NativeAppInstallAd appInstallAd;
    /**
     * Set only for views that are not NativeAdView, so unregisterView clears just the listener
     * this class added.
     */
    private View clickView;

    AdMobNativeAd(Context context, String id, String position, List<PlatformBean> platformBean) {
        super(context, id);
        this.position = position;
        this.platformBean = platformBean;
    }

    @Override
    public void loadAd() {
        try {
            AdLoader adLoader = new AdLoader.Builder(context, id)
                    .forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
                        @Override
                        public void onContentAdLoaded(NativeContentAd ad) {
                            // Without this, an app install ad arriving after a content ad would
                            // leave both set, and the getters would keep reading the older content
                            // ad first.
                            releaseAds();
                            contentAd = ad;
                            onLoaded();
                        }
                    })
                    .forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
                        @Override
                        public void onAppInstallAdLoaded(NativeAppInstallAd ad) {
                            releaseAds();
                            appInstallAd = ad;
                            onLoaded();
                        }
                    })
                    .withAdListener(new com.google.android.gms.ads.AdListener() {
                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            LogUtils.e("AdMobNativeAd", "onAdFailedToLoad " + errorCode);
                            // As in onLoaded and onClicked, the event is logged only when a
                            // listener is attached.
                            if (listener != null) {
                                listener.onError(AdMobNativeAd.this, errorCode);
                                AnalysisUtils.logEvent(position + "AdMob广告onAdLoadError");
                            }
                        }

                        @Override
                        public void onAdOpened() {
                            // Opening the ad counts as a click, so taps handled by AdMob inside a
                            // NativeAdView still reach onClickAd.
                            onClicked();
                        }
                    })
                    .build();
            // Results arrive later through the callbacks above; if building or starting the
            // request throws, the exception is only printed and the listener hears nothing.
            adLoader.loadAd(new AdRequest.Builder().build());
            AnalysisUtils.logEvent(position + "AdMob广告loadAd");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onLoaded() {
        if (listener != null) {
            listener.onAdLoaded(this);
            AnalysisUtils.logEvent(position + "AdMob广告onAdLoaded");
        }
    }

    private void onClicked() {
        if (listener != null) {
            listener.onClickAd(this);
            AnalysisUtils.logEvent(position + "AdMob广告onClickAd");
        }
    }

    private void releaseAds() {
        if (contentAd != null) {
            contentAd.destroy();
            contentAd = null;
        }
        if (appInstallAd != null) {
            appInstallAd.destroy();
            appInstallAd = null;
        }
    }

    @Override
    public void registerViewForInteraction(View view, ViewGroup viewGroup, String s) {
        // The NativeAdView gets contentAd if present, else appInstallAd, which is null when
        // nothing has loaded yet.
        if (view instanceof NativeAdView) {
            ((NativeAdView) view).setNativeAd(contentAd != null ? contentAd : appInstallAd);
        } else if (view != null) {
            clickView = view;
            // Replaces any click listener the view already had.
            view.setOnClickListener(v -> onClicked());
        }
        AnalysisUtils.logEvent(position + "AdMob广告registerView");
    }

    @Override
    public void unregisterView() {
        if (clickView != null) {
            clickView.setOnClickListener(null);
            clickView = null;
        }
    }

    @Override
    public void destroy() {
        // The listener is dropped first, then both ads are destroyed, so isAdLoaded is false
        // afterwards.
        super.destroy();
        releaseAds();
    }

    @Override
    public String getAdCoverImageUrl() {
        List<com.google.android.gms.ads.formats.NativeAd.Image> images =
                contentAd != null ? contentAd.getImages() : appInstallAd != null ? appInstallAd.getImages() : null;
        // Example: a content ad with two images gives the first image's URI; with no ad loaded, an
        // empty list or a null URI, the result is null.
        if (images == null || images.isEmpty() || images.get(0).getUri() == null) {
            return null;
        }
        return images.get(0).getUri().toString();
    }

    @Override
    public String getAdIconUrl() {
        // Only app install ads are read for an icon, so a loaded content ad still gives null here.
        if (appInstallAd == null || appInstallAd.getIcon() == null) {
            return null;
        }
        Uri uri = appInstallAd.getIcon().getUri();
        return uri != null ? uri.toString() : null;
    }

    @Override
    public NativeAd.Image getFacebookNativeAdImageAdCover() {
        return null;
    }

    @Override
    public NativeAd.Image getFacebookNativeAdImageAdIcon() {
        return null;
    }

    @Override
    public String getAdSocialContext() {
        return null;
    }

    @Override
    public String getAdCallToAction() {
        CharSequence text = contentAd != null ? contentAd.getCallToAction()
                : appInstallAd != null ? appInstallAd.getCallToAction() : null;
        return text != null ? text.toString() : null;
    }

    @Override
    public String getAdBody() {
        CharSequence text = contentAd != null ? contentAd.getBody()
                : appInstallAd != null ? appInstallAd.getBody() : null;
        return text != null ? text.toString() : null;
    }

    @Override
    public String getAdTitle() {
        CharSequence text = contentAd != null ? contentAd.getHeadline()
                : appInstallAd != null ? appInstallAd.getHeadline() : null;
        return text != null ? text.toString() : null;
    }

    @Override
    public float getAdStarRating() {
        return 0f;
    }

    @Override
    public String getSourceType() {
        return null;
    }

    @Override
    public String getAdSource() {
        return null;
    }

    @Override
    public int getAdChannelType() {
        // Same value as the pid that selects this class in AdNativeFactory.
        return 9;
    }

    @Override
    public Object getOrgAdData() {
        // Null before any ad has loaded and after destroy.
        return contentAd != null ? contentAd : appInstallAd;
    }

    @Override
    public boolean isAdLoaded() {
        return contentAd != null || appInstallAd != null;
    }

    @Override
    public int priority() {
        return 4;
    }
}
