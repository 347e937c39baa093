package com.brinedor.locker.common;

/**
 * Preference keys shared by the weather settings and the ad adapters.
 */
public class Constants {
    /** The user closed the ads (WeatherSettings.setAdClosed writes the same key). */
    public static final String AD_CLOSED = "ad_closed";
    /** Baidu ads are not to be requested. */
    public static final String BAIDU_AD_BLOCKED = "BaiduAdBlocked";
}
