/*
 * Wraps a detail LoadResult together with a flag that is set when the server answer failed or the
 * load threw.
 */
package com.cmcm.newssdk.onews.loader;

public class LoadTaskResult {

    public LoadResult result;
    private boolean networkError = false;

    public LoadTaskResult(LoadResult result, boolean networkError) {
        this.result = result;
        this.networkError = networkError;
    }

    public boolean isNetworkError() {
        return networkError;
    }
}
