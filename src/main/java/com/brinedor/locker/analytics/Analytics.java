package com.brinedor.locker.analytics;

import com.flurry.android.FlurryAgent;

import java.util.Map;

/**
 * Sends an event to Flurry and to Answers (through EventLogger). Logging never breaks the caller.
 */
public class Analytics {

    public static void logEvent(String event, Map<String, String> params) {
        try {
            FlurryAgent.logEvent(event, params);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        EventLogger.logEventWithAttributes(event, params);
    }

    public static void trackEvent(String event) {
        try {
            FlurryAgent.logEvent(event);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        EventLogger.logEvent(event);
    }
}
