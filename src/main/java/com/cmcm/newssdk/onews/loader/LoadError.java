/*
 * Pairs a LoadRequest with the exception thrown while loading it, as AsyncLoadTask hands it to
 * onLoadError.
 */
package com.cmcm.newssdk.onews.loader;

public class LoadError {
    private final LoadRequest request;
    private final Throwable cause;

    public LoadError(LoadRequest request, Throwable cause) {
        this.request = request;
        this.cause = cause;
    }

    public LoadRequest getRequest() {
        return request;
    }

    public Throwable getCause() {
        return cause;
    }
}
