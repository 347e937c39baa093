package com.cmcm.newssdk.sdk;

import android.webkit.WebView;

/**
 * Lets the host see and take over page loads of the SDK's web views.
 */
public interface WebViewClientProxy {

    /**
     * @return true when the host handled the url itself
     */
    boolean shouldOverrideUrlLoading(WebView view, String url);

    void onPageFinished(WebView view, String url);
}
