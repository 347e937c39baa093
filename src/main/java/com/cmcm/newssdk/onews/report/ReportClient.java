/*
 * Builds a report's parameter map with the "act" name first and hands it to NewsTransport on a
 * single background thread, so reports go out in the order send was called.
 */
package com.cmcm.newssdk.onews.report;

import com.cmcm.newssdk.onews.transport.NewsTransport;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends reports to the news report host, one after another on a background thread.
 */
public class ReportClient {

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    public static void send(final String act, final Map<String, String> params) {
        final Map<String, String> p = new LinkedHashMap<String, String>();
        // Put first so "act" leads the map; a caller's own "act" key would overwrite the value but
        // keep this position.
        p.put("act", act);
        if (params != null) {
            p.putAll(params);
        }
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                NewsTransport.getInstance().report(p);
            }
        });
    }

    public static Map<String, String> params(String... keyValues) {
        Map<String, String> p = new LinkedHashMap<String, String>();
        // Pairs each key with the value after it; a trailing key with no value is dropped, and a
        // null value becomes "".
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            p.put(keyValues[i], keyValues[i + 1] == null ? "" : keyValues[i + 1]);
        }
        return p;
    }
}
