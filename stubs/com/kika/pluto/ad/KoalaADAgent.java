// Stand-in for the Kika ad agent (com.kika.pluto.ad.KoalaADAgent), which no package registry serves.
// Only the members the app calls. A click on a registered view is reported to the listener as a click
// and an open; nothing is opened.
package com.kika.pluto.ad;

import android.view.View;

import com.xinmei.adsdk.nativeads.NativeAd;
import com.xinmei.adsdk.nativeads.NativeAdListener;

public final class KoalaADAgent {

    private KoalaADAgent() {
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
