/*
 * Formats millisecond timestamps as clock times, weekdays and month/day text, and compares two
 * instants by hour, day and year in the device time zone. Most methods reuse one static
 * SimpleDateFormat and one static Calendar, and each call sets their pattern and zone before
 * reading them. Neither object is synchronized. A TimeZoneModel with a non-empty id overrides the
 * device zone, and the 12/24-hour choice comes from the system TIME_12_24 setting.
 */
package com.brinedor.weather.base.format;

import android.provider.Settings;
import android.text.TextUtils;

import com.brinedor.locker.LockerApplication;
import com.brinedor.weather.api.model.TimeZoneModel;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class TimeFormat {

    public static final long FORMAT_MILLIS_PLACEHOLDER = 1000;

    /**
     * These are 60,000, 3,600,000 and 86,400,000 ms. The day value is computed as a long because
     * MILLIS_PER_HOUR is a long.
     */
    public static final long MILLIS_PER_MINUTE = 60 * 1000;
    public static final long MILLIS_PER_HOUR = 60 * MILLIS_PER_MINUTE;
    public static final long MILLIS_PER_DAY = 24 * MILLIS_PER_HOUR;

    /**
     * HH pads hours 0–23, h gives 1–12 unpadded, and a adds the AM/PM marker, so 13:05 becomes
     * "13:05", "1:05" or, in English, "1:05 PM".
     */
    public static final String FORMAT_24H = "HH:mm";
    public static final String FORMAT_12H = "h:mm";
    public static final String FORMAT_12H_AMPM = "h:mm a";
    public static final String FORMAT_HOUR_12 = "hh a";
    /**
     * The month is unpadded and the day has two digits, so the seventh of March gives "3/07".
     */
    public static final String FORMAT_MONTH_DAY = "M/dd";
    public static final String FORMAT_AMPM = "a";

    /**
     * The locale is taken from Locale.getDefault() at creation, so a later locale change reaches
     * the output only after resetFormatter.
     */
    private static SimpleDateFormat formatter = new SimpleDateFormat("", Locale.getDefault());
    /**
     * Shared calendar. formatWeekday changes its time zone, and the isSame checks set it back to
     * the device zone before reading fields.
     */
    private static Calendar calendar = Calendar.getInstance();

    public static void resetFormatter() {
        formatter = new SimpleDateFormat("", Locale.getDefault());
    }

    /**
     * In 12-hour mode 18:30 gives "6:30", with no AM/PM marker. Otherwise, or if that attempt
     * throws, the 24-hour path below gives "18:30".
     */
    public static String formatTime(long time) {
        if (is12HourFormat()) {
            try {
                formatter.applyLocalizedPattern(FORMAT_12H);
                formatter.setTimeZone(TimeZone.getDefault());
                return formatter.format(time);
            } catch (Exception e) {

            }
        }

        formatter.applyLocalizedPattern(FORMAT_24H);
        formatter.setTimeZone(TimeZone.getDefault());
        return formatter.format(time);
    }

    public static String formatWeekday(long time) {
        return formatWeekday(time, SimpleDateFormat.LONG);
    }

    public static String formatWeekday(long time, int format) {
        return formatWeekday(time, format, null);
    }

    public static String formatWeekday(long time, TimeZoneModel timezone) {
        return formatWeekday(time, SimpleDateFormat.LONG, timezone);
    }

    /**
     * The zone decides the weekday: 23:30 UTC on a Monday is Tuesday in a zone two hours ahead.
     * format is passed unchanged to getDisplayName as its style.
     */
    public static String formatWeekday(long time, int format, TimeZoneModel timezone) {
        calendar.setTimeInMillis(time);
        if (timezone != null && !TextUtils.isEmpty(timezone.getTimezoneId())) {
            calendar.setTimeZone(TimeZone.getTimeZone(timezone.getTimezoneId()));
        } else {
            calendar.setTimeZone(TimeZone.getDefault());
        }
        return calendar.getDisplayName(Calendar.DAY_OF_WEEK, format, Locale.getDefault());
    }

    /**
     * Both hours are read into locals before isSameDay runs, because isSameDay reuses the shared
     * calendar. 10:15 and 10:40 on different days share hour 10 but fail the day check.
     */
    public static boolean isSameHour(long left, long right) {
        calendar.setTimeZone(TimeZone.getDefault());
        calendar.setTimeInMillis(left);
        int leftHour = calendar.get(Calendar.HOUR_OF_DAY);
        calendar.setTimeInMillis(right);
        int rightHour = calendar.get(Calendar.HOUR_OF_DAY);
        return isSameDay(left, right) && leftHour == rightHour;
    }

    /**
     * DAY_OF_YEAR repeats every year, so day 5 of two different years matches here and is then
     * rejected by isSameYear.
     */
    public static boolean isSameDay(long left, long right) {
        calendar.setTimeZone(TimeZone.getDefault());
        calendar.setTimeInMillis(left);
        int leftDay = calendar.get(Calendar.DAY_OF_YEAR);
        calendar.setTimeInMillis(right);
        int rightDay = calendar.get(Calendar.DAY_OF_YEAR);
        return isSameYear(left, right) && leftDay == rightDay;
    }

    public static boolean isSameYear(long left, long right) {
        calendar.setTimeZone(TimeZone.getDefault());
        calendar.setTimeInMillis(left);
        int leftYear = calendar.get(Calendar.YEAR);
        calendar.setTimeInMillis(right);
        int rightYear = calendar.get(Calendar.YEAR);
        return leftYear == rightYear;
    }

    public static String formatDate(long time) {
        return formatMonthDay(time, null);
    }

    public static String formatMonthDay(long time, TimeZoneModel timezone) {
        formatter.applyLocalizedPattern(FORMAT_MONTH_DAY);
        if (timezone != null && !TextUtils.isEmpty(timezone.getTimezoneId())) {
            formatter.setTimeZone(TimeZone.getTimeZone(timezone.getTimezoneId()));
        } else {
            formatter.setTimeZone(TimeZone.getDefault());
        }
        return formatter.format(time);
    }

    public static String format(long t, String pattern) {
        return format(t, pattern, null);
    }

    /**
     * A null or empty pattern reuses the shared formatter with "HH:mm" and ignores the 12-hour
     * setting. Any other pattern gets a new SimpleDateFormat, which throws
     * IllegalArgumentException if the pattern is invalid.
     */
    public static String format(long t, String pattern, TimeZoneModel timezone) {
        Date date = new Date(t);
        SimpleDateFormat format;

        if (TextUtils.isEmpty(pattern)) {
            formatter.applyLocalizedPattern(FORMAT_24H);
            format = formatter;
        } else {
            format = new SimpleDateFormat(pattern, Locale.getDefault());
        }

        if (timezone != null && !TextUtils.isEmpty(timezone.getTimezoneId())) {
            format.setTimeZone(TimeZone.getTimeZone(timezone.getTimezoneId()));
        } else {
            format.setTimeZone(TimeZone.getDefault());
        }

        return format.format(date);
    }

    public static String formatDefault(long time) {
        return format(time, null);
    }

    /**
     * Only the exact value "12" returns true; "24" or an unset (null) setting gives false. A true
     * result also leaves the shared formatter on "h:mm" in the device zone.
     */
    public static boolean is12HourFormat() {
        String format = Settings.System.getString(LockerApplication.getAppContext().getContentResolver(), Settings.System.TIME_12_24);
        if ("12".equals(format)) {
            try {
                formatter.applyLocalizedPattern(FORMAT_12H);
                formatter.setTimeZone(TimeZone.getDefault());
                return true;
            } catch (Exception e) {
            }
        }
        return false;
    }

}
