// Stand-in for Google Mobile Ads' native ad loader (com.google.android.gms.ads.AdLoader); play-services
// is not on the class path. Only the members the app calls. A load answers on the main thread with a
// plain content ad made from the request (the ad unit id in the headline and body, no images), or
// with a plain app install ad when only that kind is asked for. A click on the NativeAdView showing
// it is reported to the AdListener as a click and an open; nothing is opened.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;

import java.util.ArrayList;
import java.util.List;

public class AdLoader {

    private final String adUnitId;
    private final NativeContentAd.OnContentAdLoadedListener contentListener;
    private final NativeAppInstallAd.OnAppInstallAdLoadedListener appInstallListener;
    private final AdListener adListener;

    private AdLoader(Builder builder) {
        adUnitId = builder.adUnitId;
        contentListener = builder.contentListener;
        appInstallListener = builder.appInstallListener;
        adListener = builder.adListener;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (contentListener != null) {
                    contentListener.onContentAdLoaded(new PlainContentAd());
                } else if (appInstallListener != null) {
                    appInstallListener.onAppInstallAdLoaded(new PlainAppInstallAd());
                } else if (adListener != null) {
                    adListener.onAdFailedToLoad(0);
                }
            }
        });
    }

    private void reportClick() {
        if (adListener != null) {
            adListener.onAdClicked();
            adListener.onAdOpened();
        }
    }

    public static class Builder {

        private final String adUnitId;
        private NativeContentAd.OnContentAdLoadedListener contentListener;
        private NativeAppInstallAd.OnAppInstallAdLoadedListener appInstallListener;
        private AdListener adListener;

        public Builder(Context context, String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public Builder forContentAd(NativeContentAd.OnContentAdLoadedListener listener) {
            contentListener = listener;
            return this;
        }

        public Builder forAppInstallAd(NativeAppInstallAd.OnAppInstallAdLoadedListener listener) {
            appInstallListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            adListener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }

    private final class PlainContentAd extends NativeContentAd {

        @Override
        public CharSequence getHeadline() {
            return "Ad " + adUnitId;
        }

        @Override
        public CharSequence getBody() {
            return "Native ad of unit " + adUnitId;
        }

        @Override
        public CharSequence getCallToAction() {
            return "Open";
        }

        @Override
        public List<NativeAd.Image> getImages() {
            return new ArrayList<>();
        }

        @Override
        public void destroy() {
        }

        @Override
        protected void onViewClicked() {
            reportClick();
        }
    }

    private final class PlainAppInstallAd extends NativeAppInstallAd {

        @Override
        public CharSequence getHeadline() {
            return "Ad " + adUnitId;
        }

        @Override
        public CharSequence getBody() {
            return "Native ad of unit " + adUnitId;
        }

        @Override
        public CharSequence getCallToAction() {
            return "Open";
        }

        @Override
        public NativeAd.Image getIcon() {
            return null;
        }

        @Override
        public List<NativeAd.Image> getImages() {
            return new ArrayList<>();
        }

        @Override
        public void destroy() {
        }

        @Override
        protected void onViewClicked() {
            reportClick();
        }
    }
}
