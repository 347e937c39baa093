package com.yahoo.search.android.trending.view;

import java.net.URL;

/**
 * The purpose of this interface is to act as an communication layer between the TrendingView
 * a.k.a viewgroup and the client.
 */

public interface ITrendingViewListener {

    /**
     * This method is called when the view is ready to be rendered on display.
     */
    void onTrendingViewReady(TrendingView view);

    /**
     * Performs the registered action when the view was not ready.
     */
    void onTrendingViewError(int errorCode, String error);

    /**
     * Use this method as the callback when a trending term is clicked.
     */
    void onTrendingItemClicked(URL click);
}
