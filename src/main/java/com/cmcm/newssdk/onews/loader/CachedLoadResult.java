package com.cmcm.newssdk.onews.loader;

public class CachedLoadResult extends LoadResult {

    boolean needsRefresh = true;

    public CachedLoadResult(LoadRequest request) {
        super(request);
    }

    /**
     * The stored list is empty or older than the refresh interval.
     */
    public boolean needsRefresh() {
        return needsRefresh;
    }
}
