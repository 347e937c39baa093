package com.brinedor.weather.view.guide;

import com.brinedor.weather.settings.WeatherSettings;

/**
 * Decides which feature-promotion cards the weather page offers. A card is offered while its
 * feature is off and the user has not closed its guide; no card shows once the whole guide is
 * closed.
 */
public final class FunctionGuideConfig {

    private FunctionGuideConfig() {
    }

    public static boolean isFunctionGuideVisible() {
        return !WeatherSettings.isFunctionGuideClosed();
    }

    /**
     * True when the guide card is visible and at least one feature card qualifies.
     */
    public static boolean shouldShowGuide() {
        return isFunctionGuideVisible() && (shouldShowLockScreenGuide()
                || shouldShowQuickToolsGuide()
                || shouldShowNotificationBarGuide()
                || shouldShowLocalPushGuide()
                || shouldShowWeatherBallGuide()
                || shouldShowWeatherAlarmGuide()
                || shouldShowChargingProtectionGuide()
                || shouldShowRemoveAdsGuide());
    }

    /**
     * The recommend card and the guide card never show together.
     */
    public static boolean isRecommendDisabled() {
        return shouldShowGuide();
    }

    public static boolean shouldShowLockScreenGuide() {
        return !WeatherSettings.isLockScreenEnabled() && !WeatherSettings.isLockScreenGuideClosed();
    }

    public static boolean shouldShowQuickToolsGuide() {
        return !WeatherSettings.isQuickToolsEnabled() && !WeatherSettings.isQuickToolsGuideClosed();
    }

    public static boolean shouldShowNotificationBarGuide() {
        return !WeatherSettings.isWeatherNotificationEnabled() && !WeatherSettings.isWeatherNotificationGuideClosed();
    }

    public static boolean shouldShowLocalPushGuide() {
        return !WeatherSettings.isInformationPushEnabled() && !WeatherSettings.isInformationPushGuideClosed();
    }

    public static boolean shouldShowWeatherBallGuide() {
        return !WeatherSettings.isWeatherBallEnabled() && !WeatherSettings.isWeatherBallGuideClosed();
    }

    public static boolean shouldShowWeatherAlarmGuide() {
        return WeatherSettings.UserPrefs.getEnabledAlarmClockCount() == 0 && !WeatherSettings.isWeatherAlarmGuideClosed();
    }

    public static boolean shouldShowChargingProtectionGuide() {
        return !WeatherSettings.isChargingLockScreenEnabled() && !WeatherSettings.isChargingLockScreenGuideClosed();
    }

    public static boolean shouldShowRemoveAdsGuide() {
        return !WeatherSettings.isAdClosed() && !WeatherSettings.isRemoveAdsGuideClosed();
    }

    // Whether the card of each guide type is in the list: guide 20, 29, 276, 277, 26, 272, 279
    // and 74 in that order.

    public static boolean isThemeDownloadAdded() {
        return shouldShowLockScreenGuide();
    }

    public static boolean isSudokuAdded() {
        return shouldShowQuickToolsGuide();
    }

    public static boolean isShakeAdded() {
        return shouldShowNotificationBarGuide();
    }

    public static boolean isShakeTypeAdded() {
        return shouldShowLocalPushGuide();
    }

    public static boolean isLiwuAdded() {
        return shouldShowWeatherBallGuide();
    }

    public static boolean isFloatingMusicAdded() {
        return shouldShowWeatherAlarmGuide();
    }

    public static boolean isFloatingCleanAdded() {
        return shouldShowChargingProtectionGuide();
    }

    public static boolean isIconPackAdded() {
        return shouldShowRemoveAdsGuide();
    }
}
