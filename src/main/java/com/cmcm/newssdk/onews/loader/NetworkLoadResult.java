/*
 * Adds server outcome flags to LoadResult: failed when the answer is missing or unsuccessful, and
 * noMore when a load-more page comes back empty.
 */
package com.cmcm.newssdk.onews.loader;

public class NetworkLoadResult extends LoadResult {

    boolean failed = false;
    boolean noMore = false;

    public NetworkLoadResult(LoadRequest request) {
        super(request);
    }

    public boolean isFailed() {
        return failed;
    }

    /**
     * The server answered with no further news.
     */
    public boolean isNoMore() {
        return noMore;
    }
}
