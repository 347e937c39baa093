package com.brinedor.locker;

import com.brinedor.locker.analytics.EventLogger;
import com.brinedor.locker.common.AppConstants;
import com.brinedor.locker.common.SharedPreferencesUtil;
import com.flurry.android.FlurryAgent;

import java.util.HashMap;

/**
 * Clicks on the home tiles, logged through UsageEventLogger's main-screen events.
 */
public class ActionTracker {

    public static void trackThemeClick() {
        UsageEventLogger.logMainThemeClicked();
    }

    public static void trackThemeClicked() {
        UsageEventLogger.logMainThemeClicked();
    }

    public static void trackWallpaperClick() {
        UsageEventLogger.logMainWallpaperClicked();
    }

    public static void trackWallpaperClicked() {
        UsageEventLogger.logMainWallpaperClicked();
    }

    public static void trackPasswordClick() {
        UsageEventLogger.logMainPasswordClicked();
    }

    public static void trackPasswordClicked() {
        UsageEventLogger.logMainPasswordClicked();
    }

    /** The app-lock tile. */
    public static void trackRecommendClick() {
        UsageEventLogger.logMainAppLockClicked();
    }

    public static void trackRecommendClicked() {
        UsageEventLogger.logMainAppLockClicked();
    }

    public static void trackNotificationClick() {
        UsageEventLogger.logMainNotificationClicked();
    }

    public static void trackNotificationClicked() {
        UsageEventLogger.logMainNotificationClicked();
    }

    public static void trackWeatherClick() {
        UsageEventLogger.logMainWeatherClicked();
    }

    public static void trackSettingClick() {
        UsageEventLogger.logMainSettingClicked();
    }

    public static void trackSettingClicked() {
        UsageEventLogger.logMainSettingClicked();
    }

    public static void trackHelpClicked() {
        try {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("OpenMainActivityNum", String.valueOf(SharedPreferencesUtil.getInt2(
                    AppConstants.openMainActivityNumber, 0)));
            FlurryAgent.logEvent("MainActivityForClickHelp", params);
            EventLogger.logEventWithAttributes("MainActivityForClickHelp", params);
        } catch (Throwable e) {
        }
    }
}
