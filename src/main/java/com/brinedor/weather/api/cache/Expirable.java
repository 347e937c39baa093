package com.brinedor.weather.api.cache;

/**
 * Cached data that can tell whether it is too old to be used.
 */
public interface Expirable {

    boolean isExpire();
}
