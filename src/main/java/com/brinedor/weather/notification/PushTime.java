package com.brinedor.weather.notification;

/**
 * Time of day (24-hour clock) at which the daily info push is sent.
 */
public class PushTime {

    private final int hour;
    private final int minute;

    public PushTime(int hour, int minute) {
        this.hour = hour;
        this.minute = minute;
    }

    public int getHour() {
        return hour;
    }

    public int getMinute() {
        return minute;
    }

    @Override
    public String toString() {
        return String.format(java.util.Locale.US, "%02d:%02d", hour, minute);
    }
}
