package com.brinedor.weather.alarmclock.scheduler;

import android.content.Context;

import java.text.DateFormatSymbols;

/**
 * Week days in display order. Days are numbered 0 = Sunday ... 6 = Saturday; the display order
 * starts at the first day of the week chosen in the preferences.
 */
public final class WeekDays {

    private final int firstDay;

    private WeekDays(int firstDay) {
        this.firstDay = firstDay;
    }

    public static WeekDays getInstance(Context context) {
        return new WeekDays(AlarmPreferences.getFirstDayOfWeek(context));
    }

    /**
     * The day shown at the given display position.
     */
    public int getDayAt(int position) {
        return (firstDay + position) % 7;
    }

    /**
     * The short name of the day in the current locale.
     */
    public static String getLabel(int day) {
        // DateFormatSymbols numbers days from Calendar.SUNDAY (1).
        return DateFormatSymbols.getInstance().getShortWeekdays()[day + 1];
    }
}
