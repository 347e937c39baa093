package com.brinedor.weather;

import org.json.JSONObject;

/**
 * A time of day (hour:minute) as given by the weather feed, e.g. sunrise or sunset.
 */
public class TimeOfDay extends WeatherBase {

    public String hour;
    public String minute;

    public static TimeOfDay fromJson(JSONObject json) {
        TimeOfDay timeOfDay = new TimeOfDay();
        if (json != null) {
            timeOfDay.hour = json.optString("hour", null);
            timeOfDay.minute = json.optString("minute", null);
        }
        return timeOfDay;
    }
}
