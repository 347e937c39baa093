/*
 * Wraps the list of "day" elements of a forecast and offers shortcuts for the first day, which it
 * treats as today. Each shortcut goes through today() and falls back to null or 0f when the list,
 * the first day or its daytime half is missing, so a 0f result may also mean the data is absent.
 */
package com.brinedor.weather.apiv2.model;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import java.util.List;

/**
 * The forecast days of a data set, today first.
 */
@Root(name = "forecast", strict = false)
public class ForecastModel {

    /**
     * The list is inline, so the "day" entries sit directly under "forecast" with no wrapping
     * element. It stays null when no entries appear.
     */
    @ElementList(inline = true, entry = "day", required = false)
    private List<DayForecastModel> days;

    public List<DayForecastModel> getDays() {
        return days;
    }

    /**
     * Index 0 is taken as the current day, and the result is null for a null or empty list.
     */
    private DayForecastModel today() {
        return days != null && !days.isEmpty() ? days.get(0) : null;
    }

    public String getCurrentDaySunrise() {
        DayForecastModel day = today();
        return day != null ? day.getSunriseDateTime() : null;
    }

    public String getCurrentDaySunset() {
        DayForecastModel day = today();
        return day != null ? day.getSunsetDateTime() : null;
    }

    public float getCurrentMaxTemp() {
        DayForecastModel day = today();
        return day != null && day.getDaytime() != null ? day.getDaytime().getHighTemperature() : 0f;
    }

    /**
     * Both the max and the min come from the daytime half; the night half is never read here.
     */
    public float getCurrentMinTemp() {
        DayForecastModel day = today();
        return day != null && day.getDaytime() != null ? day.getDaytime().getLowTemperature() : 0f;
    }
}
