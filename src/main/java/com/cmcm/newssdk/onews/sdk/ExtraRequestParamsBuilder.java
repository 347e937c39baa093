/*
 * Collects extra request parameters in insertion order. A null key is ignored and a null value is
 * stored as "". build returns a copy, so later put or remove calls don't change a map already
 * built.
 */
package com.cmcm.newssdk.onews.sdk;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Extra parameters the host wants added to every news request.
 */
public class ExtraRequestParamsBuilder {

    private final Map<String, String> params = new LinkedHashMap<String, String>();

    public ExtraRequestParamsBuilder put(String key, String value) {
        if (key != null) {
            params.put(key, value == null ? "" : value);
        }
        return this;
    }

    public ExtraRequestParamsBuilder remove(String key) {
        params.remove(key);
        return this;
    }

    public Map<String, String> build() {
        return new LinkedHashMap<String, String>(params);
    }
}
