package com.cmcm.adsdk.utils;

public class Assure {

    /**
     * Fails when the value is null.
     */
    public static void checkNotNull(Object value) {
        if (value == null) {
            throw new IllegalArgumentException("value must not be null");
        }
    }
}
