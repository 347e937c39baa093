package com.brinedor.weather.alarmclock.util;

import android.content.Context;
import android.text.format.DateUtils;

import java.util.concurrent.TimeUnit;

/**
 * Formats a span of time such as "1 day 2 hours 5 minutes".
 */
public final class AlarmTimeFormatter {

    private AlarmTimeFormatter() {
    }

    /**
     * Days, hours and minutes of the span; abbreviate gives "1d 2h 5m". A span under a minute
     * counts as one minute.
     */
    public static String formatDuration(Context context, long millis, boolean abbreviate) {
        long totalMinutes = TimeUnit.MILLISECONDS.toMinutes(millis + DateUtils.MINUTE_IN_MILLIS - 1);
        long days = totalMinutes / (24 * 60);
        long hours = (totalMinutes / 60) % 24;
        long minutes = totalMinutes % 60;
        StringBuilder sb = new StringBuilder();
        append(sb, days, abbreviate ? "d" : (days == 1 ? " day" : " days"));
        append(sb, hours, abbreviate ? "h" : (hours == 1 ? " hour" : " hours"));
        append(sb, minutes, abbreviate ? "m" : (minutes == 1 ? " minute" : " minutes"));
        if (sb.length() == 0) {
            append(sb, 1, abbreviate ? "m" : " minute");
        }
        return sb.toString();
    }

    private static void append(StringBuilder sb, long value, String unit) {
        if (value > 0) {
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(value).append(unit);
        }
    }
}
