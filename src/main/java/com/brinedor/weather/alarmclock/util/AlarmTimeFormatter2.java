/*
 * Formats a time of day in the device's 12 or 24 hour setting, taking either epoch millis or an
 * hour and minute.
 */
package com.brinedor.weather.alarmclock.util;

import android.content.Context;
import android.text.format.DateFormat;

import java.util.Calendar;

/**
 * Formats a time of day in the user's 12 or 24 hour format.
 */
public final class AlarmTimeFormatter2 {

    private AlarmTimeFormatter2() {
    }

    public static String formatTime(Context context, long millis) {
        return DateFormat.getTimeFormat(context).format(millis);
    }

    public static String formatTime(Context context, int hour, int minutes) {
        // Today's date and the current seconds are kept, but only hour and minute are shown, so
        // hour 7 and minutes 5 read like "7:05 AM" or "07:05".
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minutes);
        return formatTime(context, calendar.getTimeInMillis());
    }
}
