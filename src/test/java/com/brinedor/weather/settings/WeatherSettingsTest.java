package com.brinedor.weather.settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WeatherSettingsTest {

    @Test
    public void defaultsAndLinkedSwitches() {
        // fresh install: Celsius, metric wind, automatic location, 8:30 push, lock extras on
        assertEquals(WeatherSettings.tempUnitCelsius, WeatherSettings.getTempUnit());
        assertEquals(WeatherSettings.windUnitMetric, WeatherSettings.getWindUnit());
        assertEquals(WeatherSettings.locationModeAuto, WeatherSettings.getLocationMode());
        assertEquals(8, WeatherSettings.getInfoPushTime().getHour());
        assertEquals(30, WeatherSettings.getInfoPushTime().getMinute());
        assertTrue(WeatherSettings.LockScreenPrefs.isGameEnabled());
        assertFalse(WeatherSettings.isWeatherNotificationEnabled());

        // turning the lock screen off also drops gesture unlock and its password
        WeatherSettings.LockScreenPrefs.setGestureUnlockEnabled(true);
        WeatherSettings.LockScreenPrefs.setPassword("1234");
        WeatherSettings.setLockScreenEnabled(true);
        assertEquals("1234", WeatherSettings.LockScreenPrefs.getPassword());
        WeatherSettings.setLockScreenEnabled(false);
        assertFalse(WeatherSettings.LockScreenPrefs.isGestureUnlockEnabled());
        assertEquals("", WeatherSettings.LockScreenPrefs.getPassword());

        // switching the tools off marks it as the user's choice
        WeatherSettings.setQuickToolsEnabled(false);
        assertTrue(WeatherSettings.isQuickToolsClosedByUser());
        WeatherSettings.setQuickToolsEnabled(true);
        assertFalse(WeatherSettings.isQuickToolsClosedByUser());

        // the update check runs once a day; ads closed is read back
        assertTrue(WeatherSettings.shouldCheckAppUpdate());
        assertFalse(WeatherSettings.shouldCheckAppUpdate());
        WeatherSettings.setAdClosed(true);
        assertTrue(WeatherSettings.isAdClosed());
    }
}
