package com.brinedor.locker.manager;

import java.util.Map;

/**
 * Ad-wall statistics events (see common.StatsLogger).
 */
public class StatsLogger {

    public static void logEvent(String event) {
        com.brinedor.locker.common.StatsLogger.logEvent(event);
    }

    public static void logEvent(String event, Map<String, String> params) {
        com.brinedor.locker.common.StatsLogger.logEvent(event, params);
    }

    public static void logEventWithParams(String event, Map<String, String> params) {
        logEvent(event, params);
    }

    public static void logEventWithValues(String event, Map<String, String> params) {
        logEvent(event, params);
    }
}
