// Stand-in for Google Mobile Ads' native ad base (com.google.android.gms.ads.formats.NativeAd);
// play-services is not on the class path. Only the members the app calls.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;
import android.net.Uri;

public abstract class NativeAd {

    /**
     * Called by the NativeAdView showing this ad when it is tapped (stand-in only).
     */
    protected void onViewClicked() {
    }

    public abstract static class Image {

        public abstract Drawable getDrawable();

        public abstract Uri getUri();
    }
}
