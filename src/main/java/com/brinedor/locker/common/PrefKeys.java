package com.brinedor.locker.common;

/**
 * Preference keys and broadcast actions under the names the views use; each equals the key or
 * action that the writer of the value uses.
 */
public class PrefKeys {
    public static final String PASSWORD_TYPE = AppConstants.currentPasswordMode;
    public static final String IS_VIP = AppConstants.hasPurchase;
    public static final String IS_KONG_S = "IsKongS";
    public static final String NEWS_TAB_FLAG = "NewsTabFlag";
    public static final String WEATHER_SHOW_COUNT = "WeatherShowCount";

    /** Current weather loaded (WeatherManager broadcast). */
    public static final String ACTION_WEATHER_REQUEST_SUCCESS = AppConstants.noticeWeatherRequestSuccess;
    /** 3-hour forecast loaded. */
    public static final String ACTION_FORECAST_WEATHER_REQUEST_SUCCESS = AppConstants.noticeHourWeatherRequestSuccess;
    /** Daily forecast loaded. */
    public static final String ACTION_MORE_FORECAST_WEATHER_REQUEST_SUCCESS = AppConstants.noticeWeekWeatherRequestSuccess;
}
