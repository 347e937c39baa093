package com.brinedor.weather.apiv2;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Parsing helpers for the AccuWeather feed values.
 */
public class WeatherUtils {

    /**
     * Parses a feed date/time in the given pattern and zone (the device zone when null) into epoch
     * milliseconds; 0 when the text is empty or does not match.
     */
    public static long parseDateTime(String pattern, String text, TimeZone timeZone) {
        if (TextUtils.isEmpty(text)) {
            return 0L;
        }
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        if (timeZone != null) {
            format.setTimeZone(timeZone);
        }
        try {
            return format.parse(text.trim()).getTime();
        } catch (ParseException e) {
            return 0L;
        }
    }

    /**
     * Turns a compass abbreviation such as "SW" or "NNE" into the same upper-case form; empty for
     * null.
     */
    public static String formatWindDirection(String direction) {
        return direction == null ? "" : direction.trim().toUpperCase(Locale.US);
    }

    /**
     * Reads the leading number of a wind speed such as "12" or "12 km/h"; 0 when there is none.
     */
    public static float parseWindSpeed(String windSpeed) {
        if (TextUtils.isEmpty(windSpeed)) {
            return 0f;
        }
        StringBuilder number = new StringBuilder();
        for (char c : windSpeed.trim().toCharArray()) {
            if (Character.isDigit(c) || c == '.' || (c == '-' && number.length() == 0)) {
                number.append(c);
            } else {
                break;
            }
        }
        try {
            return Float.parseFloat(number.toString());
        } catch (NumberFormatException e) {
            return 0f;
        }
    }

    /**
     * The feed already answers in the requested language; the text is only trimmed.
     */
    public static String localizeWeatherDesc(String desc) {
        return desc == null ? "" : desc.trim();
    }

    public static float parseFloat(String value) {
        if (TextUtils.isEmpty(value)) {
            return 0f;
        }
        try {
            return Float.parseFloat(value.trim());
        } catch (NumberFormatException e) {
            return parseWindSpeed(value);
        }
    }
}
