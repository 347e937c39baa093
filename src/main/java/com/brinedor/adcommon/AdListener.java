package com.brinedor.adcommon;

import com.brinedor.adcommon.entity.AbsNativeAd;

/**
 * Callbacks of a native ad and of the AdView showing it.
 */
public interface AdListener {

    void onError(AbsNativeAd ad, Object error);

    void onAdLoaded(AbsNativeAd ad);

    void onClickAd(AbsNativeAd ad);
}
