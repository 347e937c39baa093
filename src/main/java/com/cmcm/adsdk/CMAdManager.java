package com.cmcm.adsdk;

import android.content.Context;

/**
 * Configuration of the ad side of the news SDK: publisher and app ids, and logging.
 */
public class CMAdManager {

    private static Context appContext;
    private static String pubUid;
    private static String appId;
    private static boolean logEnabled = false;

    /**
     * Initialises the ad side with the publisher's ids.
     */
    public static void init(Context context, String publisherUid, String applicationId) {
        appContext = context == null ? null : context.getApplicationContext();
        pubUid = publisherUid;
        appId = applicationId;
    }

    /**
     * Turns on ad logging.
     */
    public static void enableLog() {
        logEnabled = true;
    }

    public static Context getContext() {
        return appContext;
    }

    public static String getPubUid() {
        return pubUid;
    }

    public static String getAppId() {
        return appId;
    }

    public static boolean isLogEnabled() {
        return logEnabled;
    }
}
