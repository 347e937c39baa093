package com.brinedor.adcommon.fotoad;

import java.util.List;

/**
 * The ad backend's answer to a promotion request (Gson).
 */
public class NativeAds {

    private List<NativeAd> data;

    public List<NativeAd> getData() {
        return data;
    }
}
