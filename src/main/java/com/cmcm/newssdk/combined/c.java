package com.cmcm.newssdk.combined;

import java.util.List;

/**
 * Result of a native ad load.
 */
public interface c {

    void onNativeAdLoaded(com.cmcm.a.a.a ad);

    void onNativeAdLoaded(List<com.cmcm.a.a.a> ads);

    void onNativeAdFailed(String reason);
}
