package com.brinedor.weather.data;

import com.brinedor.weather.settings.WeatherSettings;

/**
 * App-wide settings read by the lock-screen widgets.
 */
public class AppSettings {

    /**
     * True when the user has closed the ads.
     */
    public static boolean isAdFree() {
        return WeatherSettings.isAdClosed();
    }
}
