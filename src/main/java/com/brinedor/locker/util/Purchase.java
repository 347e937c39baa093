/*
 * Parses a store purchase JSON once in the constructor, keeping the raw text and item type for
 * toString and taking out the SKU and developer payload for the getters.
 */
package com.brinedor.locker.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One purchase as reported by the store, parsed from its signed JSON.
 */
public class Purchase {
    private final String itemType;
    private final String sku;
    private final String developerPayload;
    private final String originalJson;

    public Purchase(String itemType, String jsonPurchaseInfo, String signature) throws JSONException {
        this.itemType = itemType;
        this.originalJson = jsonPurchaseInfo;
        // Malformed JSON makes the constructor throw JSONException; optString yields an empty
        // string, not null, when a key is absent.
        JSONObject o = new JSONObject(jsonPurchaseInfo);
        sku = o.optString("productId");
        developerPayload = o.optString("developerPayload");
    }

    public String getSku() {
        return sku;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    @Override
    public String toString() {
        return "PurchaseInfo(type:" + itemType + "):" + originalJson;
    }
}
