/*
 * Reads the server's connect and read timeouts from the "data" object of a response. When that
 * object or a key is missing, the field defaults are kept.
 */
package com.cmcm.newssdk.onews.model;

import org.json.JSONObject;

/**
 * Connect and read timeouts the server asks the client to use, in milliseconds.
 */
public class RssTimeOutConfig {
    private int connectTimeout = 10000;
    private int readTimeout = 15000;

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public static RssTimeOutConfig fromJson(JSONObject o) {
        RssTimeOutConfig c = new RssTimeOutConfig();
        // A null response, or one without a "data" object, keeps both defaults of 10000 and 15000
        // ms.
        JSONObject data = o == null ? null : o.optJSONObject("data");
        if (data != null) {
            c.connectTimeout = data.optInt("connect_timeout", c.connectTimeout);
            c.readTimeout = data.optInt("read_timeout", c.readTimeout);
        }
        return c;
    }
}
