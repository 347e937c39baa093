package com.brinedor.locker.prefs;

/**
 * Keys of the weather ad wall's daily show counters.
 */
public class PrefKeys {
    public static final String WEATHER_AD_SHOW_COUNT = "WeatherAdShowCount";
    public static final String WEATHER_AD_SHOW_DAY = "WeatherAdShowDay";
    public static final String WEATHER_ADMOB_SHOW_COUNT = "WeatherAdmobShowCount";
    public static final String WEATHER_ADMOB_SHOW_DAY = "WeatherAdmobShowDay";
}
