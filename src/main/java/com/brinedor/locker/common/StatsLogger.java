package com.brinedor.locker.common;

import com.brinedor.locker.analytics.EventLogger;
import com.flurry.android.FlurryAgent;

import java.util.Map;

/**
 * Ad statistics events, sent to Flurry and Answers. Logging never breaks the caller.
 */
public class StatsLogger {

    public static void logEvent(String event) {
        try {
            FlurryAgent.logEvent(event);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        EventLogger.logEvent(event);
    }

    public static void logEvent(String event, Map<String, String> params) {
        try {
            FlurryAgent.logEvent(event, params);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        EventLogger.logEventWithAttributes(event, params);
    }
}
