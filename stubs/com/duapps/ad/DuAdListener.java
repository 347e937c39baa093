// Stand-in for the DU Ad Platform ad listener (com.duapps.ad.DuAdListener), which no package
// registry serves. Only the callbacks the app implements.
package com.duapps.ad;

public interface DuAdListener {

    void onError(DuNativeAd ad, AdError error);

    void onAdLoaded(DuNativeAd ad);

    void onClick(DuNativeAd ad);
}
