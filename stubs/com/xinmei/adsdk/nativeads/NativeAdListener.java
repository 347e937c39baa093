// Stand-in for the Kika/Xinmei ad listener types (com.xinmei.adsdk.nativeads.NativeAdListener), which
// no package registry serves. Only the nested listeners the app implements.
package com.xinmei.adsdk.nativeads;

public interface NativeAdListener {

    interface RequestAdListener {

        void onSuccess(NativeAd ad);

        void onFailure(String message, int errorCode);
    }

    interface NativeAdClickedListener {

        void onAdClicked(String unitId);

        void onAdOpened(String unitId);
    }
}
