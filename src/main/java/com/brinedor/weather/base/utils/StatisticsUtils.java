package com.brinedor.weather.base.utils;

import com.brinedor.weather.base.format.Analytics;

/**
 * Analytics events with one parameter.
 */
public class StatisticsUtils {

    public static void logEvent(String event, String key, String value) {
        Analytics.logEventWithParam(event, key, value);
    }
}
