// Stand-in for Google Mobile Ads' ad callbacks (com.google.android.gms.ads.AdListener); play-services
// is not on the class path. Only the callbacks the app overrides; all do nothing by default.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdClicked() {
    }
}
