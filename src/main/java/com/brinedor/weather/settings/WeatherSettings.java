/*
 * Stores and reads the app's user preferences: feature switches, units, push time, guide-closed
 * flags, counters and cached strings. Every method is static and goes through PrefStore with the
 * application context from LockerApplication; the only other state used is the widget query in
 * hasWeatherWidget and the clock. Several setters send Analytics events around the write, and one
 * cascades: turning the lock screen off turns gesture unlock off, which then overwrites the stored
 * password with an empty string. Getters pass their own default for an absent key, mostly false or
 * zero, but the lock-screen game, news and search switches default to true. The nested UserPrefs
 * and LockScreenPrefs classes follow the same read/write pattern for one-time flags, version
 * tracking and lock-screen options.
 */
package com.brinedor.weather.settings;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.support.annotation.IntRange;
import android.text.TextUtils;

import com.brinedor.locker.LockerApplication;
import com.brinedor.locker.common.Constants;
import com.brinedor.weather.appwidget.WeatherWidget;
import com.brinedor.weather.appwidget.WeatherWidgetSense;
import com.brinedor.weather.appwidget.WeatherWidgetSmall;
import com.brinedor.weather.appwidget.WeatherWidgetTouming;
import com.brinedor.weather.appwidget.WeatherWidgetTransparent;
import com.brinedor.weather.base.format.Analytics;
import com.brinedor.weather.base.format.NetworkUtils;
import com.brinedor.weather.base.format.PrefStore;
import com.brinedor.weather.base.format.TimeFormat;
import com.brinedor.weather.notification.PushTime;

import java.util.ArrayList;
import java.util.List;

public class WeatherSettings {

    /**
     * Holds the string written by setLockerGames, which drops null or empty data, so once a value
     * is stored it stays until a non-empty one replaces it.
     */
    private static final String lockerGamesKey = "locker_games";
    private static final String functionGuideClosedKey = "function_guide_closed"; // 功能引导页面
    /**
     * Counter that increaseLockerGameClicks raises by one and resetLockerGameClicks sets back to
     * zero.
     */
    private static final String lockerGameClickKey = "locker_game_click"; // 游戏点击次数
    private static final String lockScreenGuideClosedKey = "feature_lock_screen_guide_close"; //锁屏引导页面
    private static final String quickToolsGuideClosedKey = "feature_quick_tools_guide_close"; //快捷功能引导页面
    private static final String weatherNotificationGuideClosedKey = "feature_weather_notification_guide_close"; //天气通知栏引导页面
    private static final String informationPushGuideClosedKey = "feature_information_push_guide_close"; //天气推送引导页面
    private static final String weatherBallGuideClosedKey = "feature_weather_ball_guide_close"; //天气球引导页面
    private static final String weatherAlarmGuideClosedKey = "feature_weather_alarm_guide_close"; //天气闹铃引导页面
    private static final String chargingLockScreenGuideClosedKey = "feature_charging_lock_screen_guide_close"; //充电锁屏引导页面
    private static final String removeAdsGuideClosedKey = "feature_remove_ads_guide_close"; //去广告引导页面
    private static final String adClosedKey = "ad_closed"; // 广告关闭
    /**
     * Written only by setNewsVideoData, with the same non-empty rule as lockerGamesKey.
     */
    private static final String newsVideoDataKey = "key_news_video_data"; //news

    /**
     * The flag is stored before any analytics. Switching off logs an extra close event, and every
     * call logs a parameterised event whose value is "开" for on and "关" for off.
     */
    public static void setLockScreenEnabled(boolean on) {
        PrefStore.putBoolean(LockerApplication.getAppContext(), lockScreenEnabledKey, on);

        if (!on) {
            Analytics.logEvent("锁屏开关关闭");
        }

        Analytics.logEventWithParam("锁屏", "锁屏开关", on ? "开" : "关");

        // Only switching off cascades: setGestureUnlockEnabled(false) stores the gesture flag as
        // false and overwrites the password. Switching on leaves gesture unlock and the password
        // as they were.
        if (!on) {
            LockScreenPrefs.setGestureUnlockEnabled(false);
        }

    }

    /**
     * False until setLockScreenEnabled has stored a value.
     */
    public static boolean isLockScreenEnabled() {
        return PrefStore.readBoolean(LockerApplication.getAppContext(), lockScreenEnabledKey, false);
    }

    /**
     * The closed-by-user flag is written as the inverse before the enabled flag, so disabling here
     * always marks the tools as closed by the user and enabling clears that mark.
     * setQuickToolsClosedByUser alone changes the mark without touching the enabled flag.
     */
    public static void setQuickToolsEnabled(boolean on) {
        setQuickToolsClosedByUser(!on);
        PrefStore.putBoolean(LockerApplication.getAppContext(), quickToolsEnabledKey, on);

        if (!on) {
            Analytics.logEvent("底部工具栏开关关闭");
        }

        Analytics.logEventWithParam("底部工具栏", "开关", on ? "开" : "关");
    }

    public static boolean isQuickToolsClosedByUser() {
        return PrefStore.readBoolean(LockerApplication.getAppContext(), userCloseQuickToolsKey, false);
    }

    public static void setQuickToolsClosedByUser(boolean on) {
        PrefStore.putBoolean(LockerApplication.getAppContext(), userCloseQuickToolsKey, on);
    }

    public static boolean isQuickToolsEnabled() {
        return PrefStore.readBoolean(LockerApplication.getAppContext(), quickToolsEnabledKey, false);
    }

    /**
     * The parameterised event is logged before the write and the on/off counter event after it;
     * the stored value does not depend on either log call.
     */
    public static void setWeatherNotificationEnabled(boolean on) {
        Analytics.logEventWithParam("天气通知栏", "开关", on);
        PrefStore.putBoolean(LockerApplication.getAppContext(), weatherNotificationEnabledKey, on);
        if (on) {
            Analytics.logEvent("天气通知栏开启开关人数");
        } else {
            Analytics.logEvent("天气通知栏关闭开关人数");
        }
    }

    public static boolean isWeatherNotificationEnabled() {
        return PrefStore.readBoolean(LockerApplication.getAppContext(), weatherNotificationEnabledKey, false);
    }

    public static void setSearchNotificationEnabled(boolean on) {
        PrefStore.putBoolean(LockerApplication.getAppContext(), searchNotificationEnabledKey, on);
    }

    public static boolean isSearchNotificationEnabled() {
        return PrefStore.readBoolean(LockerApplication.getAppContext(), searchNotificationEnabledKey, false);
    }

    /**
     * Both analytics events are sent before the flag is written.
     */
    public static void setInformationPushEnabled(boolean on) {
        Analytics.logEventWithParam("天气消息推送", "开关", on);
        if (on) {
            Analytics.logEvent("打开天气推送次数");
        } else {
            Analytics.logEvent("关闭天气推送次数");
        }
        PrefStore.putBoolean(LockerApplication.getAppContext(), informationPushEnabledKey, on);
    }

    /**
     * Hours and minutes go into two separate int keys with no range check. The analytics text for
     * 7 and 5 reads "hours:7, minutes:5".
     */
    public static void setInfoPushTime(int hours, int miniture) {
        Analytics.logEventWithParam("天气消息推送", "时间", "hours:" + hours + ", minutes:" + miniture);
        PrefStore.putInt(LockerApplication.getAppContext(), infoPushHoursKey, hours);
        PrefStore.putInt(LockerApplication.getAppContext(), infoPushMinutesKey, miniture);
    }

    /**
     * Each part falls back on its own default. With nothing stored the result is PushTime(8, 30);
     * if only hours were saved as 7, the result is 7 hours with minute 30.
     */
    public static PushTime getInfoPushTime() {
        int hours = PrefStore.getInt(LockerApplication.getAppContext(), infoPushHoursKey, 8);
        int minutes = PrefStore.getInt(LockerApplication.getAppContext(), infoPushMinutesKey, 30);
        return new PushTime(hours, minutes);
    }

    public static boolean isInformationPushEnabled() {
        return PrefStore.readBoolean(LockerApplication.getAppContext(), informationPushEnabledKey, false);
    }

    /**
     * Both analytics events are logged before the flag is written; the getter defaults to false.
     */
    public static void setWeatherBallEnabled(boolean on) {
        Analytics.logEventWithParam("天气球", "天气球开关", on);
        if (on) {
            Analytics.logEvent("天气球开启人数");
        } else {
            Analytics.logEvent("天气球关闭人数");
        }
        PrefStore.putBoolean(LockerApplication.getAppContext(), weatherBallEnabledKey, on);
    }

    public static boolean isWeatherBallEnabled() {
        return PrefStore.getBoolean(LockerApplication.getAppContext(), weatherBallEnabledKey, false);
    }

    public static final int tempUnitCelsius = 0;
    public static final int tempUnitFahrenheit = 1;

    public static void setTempUnit(@IntRange(from = 0, to = 1)
                         int unit) {
        PrefStore.putInt(LockerApplication.getAppContext(), tempUnitKey, unit);
    }

    /**
     * Falls back on Celsius (0) when no unit has been stored.
     */
    public static int getTempUnit() {
        return getTempUnitOrDefault(tempUnitCelsius);
    }

    /**
     * Lets the caller choose the fallback. Passing a value outside 0..1 shows whether a unit was
     * ever stored.
     */
    public static int getTempUnitOrDefault(int defaultValue) {
        return PrefStore.getInt(LockerApplication.getAppContext(), tempUnitKey, defaultValue);
    }

    /**
     * Gives the same result as hasWeatherWidget; no other widget kinds are checked.
     */
    public static boolean hasAnyWidget() {
        return hasWeatherWidget();
    }

    /**
     * Whether any weather widget is placed; errors while querying count as placed.
     */
    public static boolean hasWeatherWidget() {
        // The five provider classes are checked in this order, and the loop returns true at the
        // first one with a placed instance.
        List<Class<? extends AppWidgetProvider>> list = new ArrayList<>();
        list.add(WeatherWidget.class);
        list.add(WeatherWidgetSmall.class);
        list.add(WeatherWidgetTouming.class);
        list.add(WeatherWidgetTransparent.class);
        list.add(WeatherWidgetSense.class);

        try {
            for (Class<? extends AppWidgetProvider> clazz : list) {
                if (hasWidgetInstances(clazz))
                    return true;
            }

            // False is returned only after all five providers report zero ids without throwing.
            return false;
        } catch (Exception ignored) {
        }

        return true;
    }

    /**
     * Builds a ComponentName from the app context and the provider class. getAppWidgetIds lists
     * the placed instances of that provider, and any non-zero length counts as present.
     */
    private static boolean hasWidgetInstances(Class<? extends AppWidgetProvider> clazz) {
        return AppWidgetManager.getInstance(LockerApplication.getAppContext()).getAppWidgetIds(new ComponentName(LockerApplication.getAppContext(), clazz)).length > 0;
    }

    public static boolean isWeatherAlarmEnabled() {
        return PrefStore.getBoolean(LockerApplication.getAppContext(), weatherAlarmEnabledKey, false);
    }

    public static void setWeatherAlarmEnabled(boolean on) {
        PrefStore.putBoolean(LockerApplication.getAppContext(), weatherAlarmEnabledKey, on);
    }

    public static void setAppWidgetEnabled(boolean enable) {
        PrefStore.putBoolean(LockerApplication.getAppContext(), appWidgetEnabledKey, enable);
    }

    /**
     * The allowed range 0..2 matches windUnitMetric, windUnitImperial and windUnitKnots. As with
     * the temperature unit, the annotation does not stop other values at runtime.
     */
    public static void setWindUnit(@IntRange(from = 0, to = 2) int unit) {
        PrefStore.putInt(LockerApplication.getAppContext(), windUnitKey, unit);
    }

    /**
     * Falls back on windUnitMetric when nothing is stored.
     */
    public static int getWindUnit() {
        return getWindUnitOrDefault(windUnitMetric);
    }

    public static int getWindUnitOrDefault(int defaultValue) {
        return PrefStore.getInt(LockerApplication.getAppContext(), windUnitKey, defaultValue);
    }

    /**
     * check app update once per day
     */
    public static boolean shouldCheckAppUpdate() {
        // The default 0L falls on a different day from any current time, so the first call after
        // install returns true.
        long lastCheckAppUpdateTime = PrefStore.getLong(LockerApplication.getAppContext(), lastAppUpdateCheckTimeKey, 0L);
        long currentTime = System.currentTimeMillis();

        boolean isSameDay = TimeFormat.isSameDay(lastCheckAppUpdateTime, currentTime);

        if (!isSameDay) {
            // The timestamp is only refreshed on a new day, so it keeps the time of the first
            // check of each day.
            PrefStore.putLong(LockerApplication.getAppContext(), lastAppUpdateCheckTimeKey, currentTime);

            return true;
        }

        return false;
    }

    /**
     * getLocationMode never returns locationModeUnset by default. It comes back only if a caller
     * stored it through setLocationMode.
     */
    public static final int locationModeUnset = -1;
    public static final int locationModeAuto = 0;
    public static final int locationModeManual = 1;

    public static void setLocationMode(int locationMode) {
        PrefStore.putInt(LockerApplication.getAppContext(), locationModeKey, locationMode);
    }

    /**
     * Returns locationModeAuto when nothing is stored, and the stored int unchecked otherwise.
     */
    public static int getLocationMode() {
        return PrefStore.getInt(LockerApplication.getAppContext(), locationModeKey, locationModeAuto);
    }

    /**
     * Each guide-closed getter below reads with default false, so a guide counts as not closed
     * until its setter stores true.
     */
    public static boolean isLockScreenGuideClosed() {
        return PrefStore.getBoolean(LockerApplication.getAppContext(), lockScreenGuideClosedKey, false);
    }

    public static void setLockScreenGuideClosed(boolean closed) {
        PrefStore.putBoolean(LockerApplication.getAppContext(), lockScreenGuideClosedKey, closed);
    }

    public static boolean isQuickToolsGuideClosed() {
        return PrefStore.getBoolean(LockerApplication.getAppContext(), quickToolsGuideClosedKey, false);
    }

    public static void setQuickToolsGuideClosed(boolean closed) {
        PrefStore.putBoolean(LockerApplication.getAppContext(), quickToolsGuideClosedKey, closed);
    }

    public static boolean isWeatherNotificationGuideClosed() {
        return PrefStore.getBoolean(LockerApplication.getAppContext(), weatherNotificationGuideClosedKey, false);
    }

    public static void setWeatherNotificationGuideClosed(boolean closed) {
        PrefStore.putBoolean(LockerApplication.getAppContext(), weatherNotificationGuideClosedKey, closed);
    }

    public static boolean isInformationPushGuideClosed() {
        return PrefStore.getBoolean(LockerApplication.getAppContext(), informationPushGuideClosedKey, false);
    }

    public static void setInformationPushGuideClosed(boolean closed) {
        PrefStore.putBoolean(LockerApplication.getAppContext(), informationPushGuideClosedKey, closed);
    }

    public static boolean isWeatherBallGuideClosed() {
        return PrefStore.getBoolean(LockerApplication.getAppContext(), weatherBallGuideClosedKey, false);
    }

    public static void setWeatherBallGuideClosed(boolean closed) {
        PrefStore.putBoolean(LockerApplication.getAppContext(), weatherBallGuideClosedKey, closed);
    }

    public static boolean isWeatherAlarmGuideClosed() {
        return PrefStore.getBoolean(LockerApplication.getAppContext(), weatherAlarmGuideClosedKey, false);
    }

    public static void setWeatherAlarmGuideClosed(boolean closed) {
        PrefStore.putBoolean(LockerApplication.getAppContext(), weatherAlarmGuideClosedKey, closed);
    }

    public static boolean isChargingLockScreenGuideClosed() {
        return PrefStore.getBoolean(LockerApplication.getAppContext(), chargingLockScreenGuideClosedKey, false);
    }

    public static void setChargingLockScreenGuideClosed(boolean closed) {
        PrefStore.putBoolean(LockerApplication.getAppContext(), chargingLockScreenGuideClosedKey, closed);
    }

    public static boolean isRemoveAdsGuideClosed() {
        return PrefStore.getBoolean(LockerApplication.getAppContext(), removeAdsGuideClosedKey, false);
    }

    public static void setRemoveAdsGuideClosed(boolean closed) {
        PrefStore.putBoolean(LockerApplication.getAppContext(), removeAdsGuideClosedKey, closed);
    }

    /**
     * Reads the current count through getLockerGameClicks and writes it plus one. From 3 it stores
     * 4, and with nothing stored it stores 1. At Integer.MAX_VALUE the int addition wraps to
     * Integer.MIN_VALUE.
     */
    public static void increaseLockerGameClicks() {
        PrefStore.putInt(LockerApplication.getAppContext(), lockerGameClickKey, getLockerGameClicks() + 1);
    }

    /**
     * Stores zero, which is also the default getLockerGameClicks returns for a missing key.
     */
    public static void resetLockerGameClicks() {
        PrefStore.putInt(LockerApplication.getAppContext(), lockerGameClickKey, 0);
    }

    public static int getLockerGameClicks() {
        return PrefStore.getInt(LockerApplication.getAppContext(), lockerGameClickKey, 0);
    }

    /**
     * "feature_lock_screen"
     */
    private static final String lockScreenEnabledKey = "feature_lock_screen";

    /**
     * "feature_quick_tools"
     */
    private static final String quickToolsEnabledKey = "feature_quick_tools";

    /**
     * "user_close_quick_tools"
     */
    private static final String userCloseQuickToolsKey = "user_close_quick_tools";

    /**
     * "feature_weather_notification"
     */
    private static final String weatherNotificationEnabledKey = "feature_weather_notification";

    /**
     * "feature_search_notification"
     */
    private static final String searchNotificationEnabledKey = "feature_search_notification";

    /**
     * "feature_information_push"
     */
    private static final String informationPushEnabledKey = "feature_information_push";

    /**
     * "feature_weather_ball"
     */
    private static final String weatherBallEnabledKey = "feature_weather_ball";

    /**
     * "feature_weather_alarm"
     */
    private static final String weatherAlarmEnabledKey = "feature_weather_alarm";

    /**
     * "feature_charging_lock_screen"
     */
    private static final String chargingLockScreenEnabledKey = "feature_charging_lock_screen";

    /**
     * "key_temp_unit"
     */
    private static final String tempUnitKey = "key_temp_unit";

    /**
     * "key_weed_unit"
     */
    private static final String windUnitKey = "key_weed_unit";

    /**
     * "lastest_check_app_update_time"
     */
    private static final String lastAppUpdateCheckTimeKey = "lastest_check_app_update_time";

    /**
     * "appwidge_enable"
     */
    private static final String appWidgetEnabledKey = "appwidge_enable";

    /**
     * "info_push_time_hours"
     */
    private static final String infoPushHoursKey = "info_push_time_hours";

    /**
     * "info_push_time_minutes"
     */
    private static final String infoPushMinutesKey = "info_push_time_minutes";

    /**
     * windUnitUnset lies outside setWindUnit's range and is not getWindUnit's default; callers can
     * pass it to getWindUnitOrDefault to tell a missing setting from a stored one.
     */
    public static final int windUnitUnset = -1;
    public static final int windUnitMetric = 0;
    public static final int windUnitImperial = 1;
    public static final int windUnitKnots = 2;

    /**
     * Read and written only through setLocationMode and getLocationMode.
     */
    private static final String locationModeKey = "location_mode";

    /**
     * Holds one-time flags, a push timestamp, an alarm count and version numbers. The set…Shown
     * and setAlarmUsed methods only ever store true, and nothing in this class sets those flags
     * back to false.
     */
    public static class UserPrefs {
        private static final String lastPushNotificationKey = "key_lastest_triggered_push_notification";
        private static final String alarmClockNumKey = "key_enable_alarm_clock_num";
        private static final String lockerTipKey = "key_show_locker_tip";
        private static final String toolTipKey = "key_show_tool_tip";
        private static final String alarmTipKey = "key_show_alarm_tip";
        private static final String alarmUsedKey = "key_used_alarm";
        private static final String chargingShownKey = "key_show_charging";
        private static final String fiveRateShownKey = "key_show_five_rate";
        private static final String installVersionKey = "key_user_install_version";
        private static final String latestVersionKey = "key_user_lastest_version";
        private static final String wallpaperVersionKey = "key_wallpaper_current_version";

        /**
         * Stores the current time in milliseconds; isPushNotificationTriggeredToday compares
         * against this value.
         */
        public static void markPushNotificationTriggered() {
            long curTime = System.currentTimeMillis();
            PrefStore.putLong(LockerApplication.getAppContext(), lastPushNotificationKey, curTime);
        }

        /**
         * Compares the stored time with now through TimeFormat.isSameDay. If nothing was ever
         * marked, the stored 0L falls on another day, so the result is false.
         */
        public static boolean isPushNotificationTriggeredToday() {
            return TimeFormat.isSameDay(getLastPushNotificationTime(), System.currentTimeMillis());
        }

        public static long getLastPushNotificationTime() {
            return PrefStore.getLong(LockerApplication.getAppContext(), lastPushNotificationKey, 0L);
        }

        public static int getEnabledAlarmClockCount() {
            return PrefStore.getInt(LockerApplication.getAppContext(), alarmClockNumKey, 0);
        }

        /**
         * Stores the count as given, with no check against negatives.
         */
        public static void setEnabledAlarmClockCount(int alarmClockN) {
            PrefStore.putInt(LockerApplication.getAppContext(), alarmClockNumKey, alarmClockN);
        }

        public static void setLockerTipShown() {
            PrefStore.putBoolean(LockerApplication.getAppContext(), lockerTipKey, true);
        }

        public static boolean isLockerTipShown() {
            return PrefStore.getBoolean(LockerApplication.getAppContext(), lockerTipKey, false);
        }

        public static void setToolTipShown() {
            PrefStore.putBoolean(LockerApplication.getAppContext(), toolTipKey, true);
        }

        public static boolean isToolTipShown() {
            return PrefStore.getBoolean(LockerApplication.getAppContext(), toolTipKey, false);
        }

        public static void setAlarmTipShown() {
            PrefStore.putBoolean(LockerApplication.getAppContext(), alarmTipKey, true);
        }

        public static boolean isAlarmTipShown() {
            return PrefStore.getBoolean(LockerApplication.getAppContext(), alarmTipKey, false);
        }

        public static void setAlarmUsed() {
            PrefStore.putBoolean(LockerApplication.getAppContext(), alarmUsedKey, true);
        }

        public static boolean isAlarmUsed() {
            return PrefStore.getBoolean(LockerApplication.getAppContext(), alarmUsedKey, false);
        }

        public static void setChargingShown() {
            PrefStore.putBoolean(LockerApplication.getAppContext(), chargingShownKey, true);
        }

        public static boolean isChargingShown() {
            return PrefStore.getBoolean(LockerApplication.getAppContext(), chargingShownKey, false);
        }

        public static void setFiveRateShown() {
            PrefStore.putBoolean(LockerApplication.getAppContext(), fiveRateShownKey, true);
        }

        public static boolean isFiveRateShown() {
            return PrefStore.getBoolean(LockerApplication.getAppContext(), fiveRateShownKey, false);
        }

        /**
         * Writes the current version code only while the stored value is still 0. The first call
         * fixes it, and calls after later updates leave it alone. If getVersionCode itself returns
         * 0, the key stays 0 and the next call tries again.
         */
        public static void saveInstallVersion() {
            if (PrefStore.getInt(LockerApplication.getAppContext(), installVersionKey, 0) == 0) {
                PrefStore.putInt(LockerApplication.getAppContext(), installVersionKey, NetworkUtils.getVersionCode(LockerApplication.getAppContext()));
            }
        }

        /**
         * Overwrites on every call, so the key holds the version code of the last run that called
         * it. Comparing it with getInstallVersion shows whether the version changed since the
         * first save.
         */
        public static void saveLatestVersion() {
            PrefStore.putInt(LockerApplication.getAppContext(), latestVersionKey, NetworkUtils.getVersionCode(LockerApplication.getAppContext()));
        }

        /**
         * 0 means saveInstallVersion has not yet stored a non-zero version code.
         */
        public static int getInstallVersion() {
            return PrefStore.getInt(LockerApplication.getAppContext(), installVersionKey, 0);
        }

        public static int getLatestVersion() {
            return PrefStore.getInt(LockerApplication.getAppContext(), latestVersionKey, 0);
        }

        /**
         * The long given is stored under wallpaperVersionKey as is; getWallpaperVersion returns 0L
         * when nothing is stored.
         */
        public static void setWallpaperVersion(long wallpaperId) {
            PrefStore.putLong(LockerApplication.getAppContext(), wallpaperVersionKey, wallpaperId);
        }

        public static long getWallpaperVersion() {
            return PrefStore.getLong(LockerApplication.getAppContext(), wallpaperVersionKey, 0L);
        }
    }

    /**
     * Holds the lock-screen type, password, image path and feature switches. typeNone and
     * typePassword are the type values defined here; setLockScreenType stores any int without
     * checking it.
     */
    public static class LockScreenPrefs {
        public static final int typeNone = 0;
        public static final int typePassword = 1;
        private static final String lockScreenTypeKey = "key_lock_screen_type";
        private static final String passwordKey = "key_lock_screen_password";
        private static final String gestureUnlockKey = "feature_gesture_unlock";
        private static final String voiceKey = "feature_lock_screen_voice";
        private static final String gameKey = "feature_lock_screen_game";
        private static final String newsKey = "feature_lock_screen_news";
        private static final String searchKey = "feature_lock_screen_search";
        private static final String imageKey = "key_lock_screen_image";

        public static void setLockScreenType(int lockScreenType) {
            PrefStore.putInt(LockerApplication.getAppContext(), lockScreenTypeKey, lockScreenType);
        }

        /**
         * Falls back on typeNone when no type has been stored.
         */
        public static int getLockScreenType() {
            return PrefStore.getInt(LockerApplication.getAppContext(), lockScreenTypeKey, typeNone);
        }

        /**
         * Disabling also overwrites the password with an empty string, while enabling leaves the
         * password as it is. setLockScreenEnabled(false) reaches this method as well.
         */
        public static void setGestureUnlockEnabled(boolean enable) {
            PrefStore.putBoolean(LockerApplication.getAppContext(), gestureUnlockKey, enable);
            if (!enable) {
                setPassword("");
            }
        }

        public static boolean isGestureUnlockEnabled() {
            return PrefStore.readBoolean(LockerApplication.getAppContext(), gestureUnlockKey, false);
        }

        public static void setVoiceEnabled(boolean enable) {
            PrefStore.putBoolean(LockerApplication.getAppContext(), voiceKey, enable);
        }

        public static boolean isVoiceEnabled() {
            return PrefStore.readBoolean(LockerApplication.getAppContext(), voiceKey, false);
        }

        /**
         * The default is the same empty string that disabling gesture unlock writes, so callers
         * cannot tell a cleared password from one never set.
         */
        public static String getPassword() {
            return PrefStore.getString(LockerApplication.getAppContext(), passwordKey, "");
        }

        public static void setPassword(String password) {
            PrefStore.putString(LockerApplication.getAppContext(), passwordKey, password);
        }

        public static void setImage(String imagePath) {
            PrefStore.putString(LockerApplication.getAppContext(), imageKey, imagePath);
        }

        public static String getImage() {
            return PrefStore.getString(LockerApplication.getAppContext(), imageKey, "file:///android_asset/wallpaper_blur.jpg");

        }

        /**
         * Logs an open or close event before the write. The game, news and search setters below
         * follow this same pattern.
         */
        public static void setGameEnabled(boolean toOpen) {
            if (toOpen) {
                Analytics.logEvent("打开锁屏游戏");
            } else {
                Analytics.logEvent("关闭锁屏游戏");
            }
            PrefStore.putBoolean(LockerApplication.getAppContext(), gameKey, toOpen);
        }

        /**
         * Defaults to true, so the feature counts as on until switched off. isNewsEnabled and
         * isSearchEnabled below do the same.
         */
        public static boolean isGameEnabled() {
            return PrefStore.getBoolean(LockerApplication.getAppContext(), gameKey, true);
        }

        public static void setNewsEnabled(boolean toOpen) {
            if (toOpen) {
                Analytics.logEvent("打开锁屏新闻");
            } else {
                Analytics.logEvent("关闭锁屏新闻");
            }
            PrefStore.putBoolean(LockerApplication.getAppContext(), newsKey, toOpen);
        }

        public static boolean isNewsEnabled() {
            return PrefStore.getBoolean(LockerApplication.getAppContext(), newsKey, true);
        }

        public static void setSearchEnabled(boolean toOpen) {
            if (toOpen) {
                Analytics.logEvent("打开锁屏搜索");
            } else {
                Analytics.logEvent("关闭锁屏搜索");
            }
            PrefStore.putBoolean(LockerApplication.getAppContext(), searchKey, toOpen);
        }

        public static boolean isSearchEnabled() {
            return PrefStore.getBoolean(LockerApplication.getAppContext(), searchKey, true);
        }
    }

    /**
     * Defaults to false until setFunctionGuideClosed stores true.
     */
    public static boolean isFunctionGuideClosed() {
        return PrefStore.getBoolean(LockerApplication.getAppContext(), functionGuideClosedKey, false);
    }

    public static void setFunctionGuideClosed(boolean closed) {
        PrefStore.putBoolean(LockerApplication.getAppContext(), functionGuideClosedKey, closed);
    }

    public static boolean isAdClosed() {
        return PrefStore.getBoolean(LockerApplication.getAppContext(), Constants.AD_CLOSED, false);
    }

    public static void setAdClosed(boolean isDisplayed) {
        PrefStore.putBoolean(LockerApplication.getAppContext(), adClosedKey, isDisplayed);
    }

    /**
     * Returns null when nothing has been stored. setLockerGames ignores null or empty input, so
     * the value cannot be cleared through this class.
     */
    public static String getLockerGames() {
        return PrefStore.getString(LockerApplication.getAppContext(), lockerGamesKey, null);
    }

    public static void setLockerGames(String data) {
        if (!TextUtils.isEmpty(data)) {
            PrefStore.putString(LockerApplication.getAppContext(), lockerGamesKey, data);
        }
    }

    /**
     * Returns null until setNewsVideoData has stored a non-empty string.
     */
    public static String getNewsVideoData() {
        return PrefStore.getString(LockerApplication.getAppContext(), newsVideoDataKey, null);
    }

    public static void setNewsVideoData(String data) {
        if (!TextUtils.isEmpty(data)) {
            PrefStore.putString(LockerApplication.getAppContext(), newsVideoDataKey, data);
        }
    }

    /**
     * Defaults to false, independent of the main lock-screen flag.
     */
    public static boolean isChargingLockScreenEnabled() {
        return PrefStore.getBoolean(LockerApplication.getAppContext(), chargingLockScreenEnabledKey, false);
    }

    /**
     * The flag is always written. The open event is logged only when the main lock screen is off
     * at the time of the call, while the close event is logged on every call with false.
     */
    public static void setChargingLockScreenEnabled(boolean on) {
        if (on) {
            if (!isLockScreenEnabled()) {
                Analytics.logEvent("开启充电锁屏");
            }
        } else {
            Analytics.logEvent("关闭充电锁屏");
        }
        PrefStore.putBoolean(LockerApplication.getAppContext(), chargingLockScreenEnabledKey, on);
    }

}
