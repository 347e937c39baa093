package com.brinedor.locker.config;

import com.brinedor.locker.common.AppConstants;

/**
 * Preference keys and broadcast actions under the names the views use; each equals the key or
 * action that the writer of the value uses. The ad show counter keys hold the count and the day
 * ("yyyy-MM-dd"-style text written by the views) of each ad wall.
 */
public class PrefKeys {
    public static final String AD_FB_SHOW_COUNT = "AdFbShowCount";
    public static final String AD_FB_SHOW_DATE = "AdFbShowDate";
    public static final String AD_ADMOB_SHOW_COUNT = "AdAdmobShowCount";
    public static final String AD_ADMOB_SHOW_DATE = "AdAdmobShowDate";
    public static final String CHARGE_WALL_AD_SHOW_COUNT = "ChargeWallAdShowCount";
    public static final String CHARGE_WALL_AD_SHOW_DATE = "ChargeWallAdShowDate";
    public static final String CHARGE_WALL_ADMOB_SHOW_COUNT = "ChargeWallAdmobShowCount";
    public static final String CHARGE_WALL_ADMOB_SHOW_DATE = "ChargeWallAdmobShowDate";
    public static final String FB_DRAG_AD_COUNT = "FbDragAdCount";
    public static final String FB_DRAG_AD_DATE = "FbDragAdDate";
    public static final String ADMOB_DRAG_AD_COUNT = "AdmobDragAdCount";
    public static final String ADMOB_DRAG_AD_DATE = "AdmobDragAdDate";
    public static final String WEATHER_AD_SHOW_COUNT = "WeatherAdShowCount";
    public static final String WEATHER_AD_SHOW_DAY = "WeatherAdShowDay";
    public static final String WEATHER_ADMOB_SHOW_COUNT = "WeatherAdmobShowCount";
    public static final String WEATHER_ADMOB_SHOW_DAY = "WeatherAdmobShowDay";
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
