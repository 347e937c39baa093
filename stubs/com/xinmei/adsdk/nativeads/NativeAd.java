// Stand-in for the Kika/Xinmei native ad (com.xinmei.adsdk.nativeads.NativeAd), which no package
// registry serves. Only the members the app calls. An ad is a plain one made from its request: the
// placement id in the title, no text body and a blank creative.
package com.xinmei.adsdk.nativeads;

import java.util.HashMap;
import java.util.Map;

public class NativeAd {

    private final String placementId;
    private final Map<String, Object> creatives = new HashMap<>();

    public NativeAd(String placementId) {
        this.placementId = placementId;
        creatives.put("1200x628", "");
    }

    public String getPlacementId() {
        return placementId;
    }

    public String getTitle() {
        return "Ad " + placementId;
    }

    public String getDescription() {
        return "";
    }

    public String getCallToAction() {
        return "Open";
    }

    public Map<String, Object> getCreatives() {
        return creatives;
    }
}
