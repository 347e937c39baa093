// Stand-in for the DU Ad Platform ad data type (com.duapps.ad.entity.strategy.NativeAd), which no
// package registry serves. Only the getters the app calls.
package com.duapps.ad.entity.strategy;

public interface NativeAd {

    String getAdTitle();

    String getAdBody();

    String getAdCallToAction();

    String getAdCoverImageUrl();

    String getAdIconUrl();
}
