// Stand-in for the Kika ad agent (com.kika.pluto.ad.KoalaADAgent), which no package registry serves.
// Only the members the app calls. loadAd is this stand-in's own, shaped by its one caller (the app's
// NativeAdPool): a load answers on the main thread with a plain ad made from the request (see NativeAd). A click on a registered view is reported to the listener as a click
// and an open; nothing is opened.
package com.kika.pluto.ad;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.xinmei.adsdk.nativeads.NativeAd;
import com.xinmei.adsdk.nativeads.NativeAdListener;

public final class KoalaADAgent {

    private KoalaADAgent() {
    }

    public static void loadAd(final String placementId, final NativeAdListener.RequestAdListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onSuccess(new NativeAd(placementId));
            }
        });
    }

    public static void registerNativeAdView(final NativeAd ad, View view,
            final NativeAdListener.NativeAdClickedListener listener) {
        if (ad == null || view == null) {
            return;
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAdClicked(ad.getPlacementId());
                    listener.onAdOpened(ad.getPlacementId());
                }
            }
        });
    }
}
