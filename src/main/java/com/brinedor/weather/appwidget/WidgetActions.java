/*
 * Broadcast action strings for the weather widgets, all under one package prefix so receivers
 * match the full name.
 */
package com.brinedor.weather.appwidget;

public class WidgetActions {
    /**
     * Each constant is built only from compile-time constants, so each counts as a constant
     * expression and can serve as a switch case label, as in WeatherWidgetTransparent.onReceive.
     */
    private static final String ACTION_PREFIX = "com.brinedor.weather.appwidget.action.";

    public static final String ACTION_UPDATE_CURRENT_WEATHER =  ACTION_PREFIX + "ACTION_UPDATE_CURRENT_WEATHER";
    public static final String ACTION_UPDATE_CURRENT_WEATHER_ERROR = ACTION_PREFIX + "ACTION_UPDATE_CURRENT_WEATHER_ERROR";
    public static final String ACTION_UPDATE_CURRENT_WEATHER_LOADING = ACTION_PREFIX + "ACTION_UPDATE_CURRENT_WEATHER_LOADING";

    public static final String ACTION_CLICK_WIDGET = ACTION_PREFIX + "ACTION_CLICK_WIDGET";
    public static final String ACTION_CLICK_REFRESH = ACTION_PREFIX + "ACTION_CLICK_REFRESH";
    public static final String ACTION_CLICK_REFRESH_SMALL = ACTION_PREFIX + "ACTION_CLICK_REFRESH_SMALL";
    public static final String ACTION_CLICK_LOCATION = ACTION_PREFIX + "ACTION_CLICK_LOCATION";


    /**
     * Refresh-click actions are separate per widget variant, so each provider reacts only to
     * clicks from its own layout.
     */
    public static final String ACTION_CLICK_REFRESH_TOUMING = ACTION_PREFIX + "ACTION_CLICK_REFRESH_TOUMING";
    public static final String ACTION_CLICK_REFRESH_TRANSPARENT = ACTION_PREFIX + "ACTION_CLICK_REFRESH_TRANSPARENT";

    public static final String ACTION_CLICK_REFRESH_SENSE = ACTION_PREFIX + "ACTION_CLICK_REFRESH_SENSE";
    public static final String ACTION_CLICK_REFRESH_FINISH  = ACTION_PREFIX + "ACTION_CLICK_REFRESH_FINISH";

}
