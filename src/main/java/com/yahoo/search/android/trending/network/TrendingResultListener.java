/*
 * Receives the outcome of a trending request: either a parsed response, or an error code with a
 * message.
 */
package com.yahoo.search.android.trending.network;

import com.yahoo.search.android.trending.model.TrendingResponse;

public interface TrendingResultListener {

    void onResponse(TrendingResponse response);

    void onError(int errorCode, String message);
}
