/*
 * Sends one error report as a GET to the log endpoint, with the key, message, retry count, query
 * value and package as parameters; the response body is ignored.
 */
package com.yahoo.search.android.trending.network;

import android.content.Context;

import com.yahoo.search.android.trending.settings.TrendingViewSettings;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Error report sent to the trending service's log endpoint; failures to send are ignored.
 */
public class TrendingLogEvent implements Runnable {

    private final Context context;
    private final String errorKey;
    private final TrendingViewSettings settings;
    /**
     * With these defaults, a report without setMessage or setRetryCount sends retry 0, and its
     * empty message is left out by buildUrl.
     */
    private String message = "";
    private int retryCount = 0;

    public TrendingLogEvent(Context context, String errorKey, TrendingViewSettings settings) {
        this.context = context;
        this.errorKey = errorKey;
        this.settings = settings;
    }

    public void setMessage(String message) {
        this.message = message == null ? "" : message;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    @Override
    public void run() {
        Map<String, String> p = new LinkedHashMap<String, String>();
        // Missing settings or context produce empty values, which buildUrl leaves out of the
        // address, as it does with a null errorKey.
        p.put("appid", settings != null ? settings.getQuery() : "");
        p.put("err", errorKey);
        p.put("msg", message);
        p.put("retry", String.valueOf(retryCount));
        p.put("pkg", context != null ? context.getPackageName() : "");
        try {
            // Only IOException is caught; a runtime failure propagates to the thread running this
            // task.
            HttpHelper.get(HttpHelper.buildUrl("v1/log", p));
        } catch (IOException e) {
            // logging is best effort
        }
    }
}
