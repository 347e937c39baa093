package com.brinedor.adcommon;

/**
 * Ad sources named in the ad config and the addresses of the ad backend.
 */
public class Constants {

    public static final String FROM_FACEBOOK = "facebook";
    public static final String FROM_ADMOB = "admob";
    public static final String FROM_PROMOTION = "promotion";

    public static final String HTTP_URL_BASE = System.getProperty("adcommon.url", "http://ad.example/api/");
    public static final String HTTP_URL_GET_CONFIG = HTTP_URL_BASE + "config";
    public static final String HTTP_URL_GET_PROMOTION = HTTP_URL_BASE + "promotion";
    public static final String HTTP_URL_GET_STATISTICS = HTTP_URL_BASE + "statistics";
}
