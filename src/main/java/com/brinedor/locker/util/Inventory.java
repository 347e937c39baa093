package com.brinedor.locker.util;

import java.util.HashMap;
import java.util.Map;

/**
 * The purchases the store reports for the user, by SKU.
 */
public class Inventory {
    private final Map<String, Purchase> purchaseMap = new HashMap<String, Purchase>();

    /** The purchase of sku, or null when the user does not own it. */
    public Purchase getPurchase(String sku) {
        return purchaseMap.get(sku);
    }

    void addPurchase(Purchase p) {
        purchaseMap.put(p.getSku(), p);
    }
}
