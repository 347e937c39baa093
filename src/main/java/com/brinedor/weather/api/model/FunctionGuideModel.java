/*
 * Supplies the title, description, icon, image and show flag for a persistent feature guide,
 * chosen by an event code from Message2. Five parallel arrays hold one entry per feature in a
 * fixed order, and getIndex turns the event code into a position in them; every getter goes
 * through getIndex. The flag array is filled from WeatherSettings when the object is built, and
 * each flag is true while the matching feature is not yet enabled or used. toClose records that
 * the user dismissed that guide and logs an analytics event.
 */
package com.brinedor.weather.api.model;

import com.brinedor.locker.R;
import com.brinedor.weather.base.format.Analytics;
import com.brinedor.weather.base.message.Message2;
import com.brinedor.weather.settings.WeatherSettings;

/**
 * 常驻型引导数据模型
 */
public class FunctionGuideModel {

    /**
     * 标题数组
     */
    private int[] titleArr = new int[]{
            R.string.guide_title_lock_screen,
            R.string.guide_title_quick_tools,
            R.string.guide_title_notifications,
            R.string.guide_title_information_push,
            R.string.guide_title_weather_ball,
            R.string.guide_title_weather_alarm_clock,
            R.string.guide_title_charging_protect,
            R.string.guide_title_remove_ad
    };
    /**
     * 描述数组
     */
    private int[] descArr = new int[]{
            R.string.guide_title_lock_screen_desc,
            R.string.guide_title_quick_tools_desc,
            R.string.guide_title_notifications_desc,
            R.string.guide_title_information_push_desc,
            R.string.guide_title_weather_ball_desc,
            R.string.guide_title_weather_alarm_clock_desc,
            R.string.guide_title_charging_protect_desc,
            R.string.guide_title_remove_ad_desc
    };
    /**
     * 图片数组
     */
    private int[] imageArr = new int[]{
            R.drawable.pic_lockscreen,
            R.drawable.pic_tool,
            R.drawable.pic_notification,
            R.drawable.pic_push,
            R.drawable.pic_weatherball,
            R.drawable.pic_clock,
            R.drawable.pic_charging,
            R.drawable.pic_ad
    };
    /**
     * icon数组
     */
    private int[] iconArr = new int[]{
            R.drawable.icon_lockscreen,
            R.drawable.icon_toolbox,
            R.drawable.icon_notification,
            R.drawable.icon_push,
            R.drawable.icon_weatherball,
            R.drawable.icon_alarmclock,
            R.drawable.icon_charging,
            R.drawable.icon_ad
    };
    /**
     * 标志位，是否显示
     */
    private boolean[] flagArr = new boolean[]{
            !WeatherSettings.isLockScreenEnabled(),
            !WeatherSettings.isQuickToolsEnabled(),
            !WeatherSettings.isWeatherNotificationEnabled(),
            !WeatherSettings.isInformationPushEnabled(),
            !WeatherSettings.isWeatherBallEnabled(),
            !WeatherSettings.UserPrefs.isAlarmUsed(),
            !WeatherSettings.isChargingLockScreenEnabled(),
            !WeatherSettings.isAdClosed()
    };

    /**
     * 传入的type
     */
    private int type;

    /**
     * Field initializers run before this body, so the flags capture the settings at construction
     * time. A later change in settings is reflected only by a new instance.
     */
    public FunctionGuideModel(int type) {
        this.type = type;
    }

    public int getEventCode() {
        return type;
    }

    /**
     * 得到数组中的下标，未知type返回-1
     */
    public int getIndex() {
        // Positions 0 to 7 have to match the order of all five arrays. For example,
        // EVENT_CODE_SWITCH_WEATHER_BALL gives 4, which selects the weather-ball title,
        // description, picture and icon, and the flag !isWeatherBallEnabled(). A code that matches
        // none of the tests falls through to -1.
        return Message2.EVENT_CODE_SWITCH_LOCK_SCREEN == type ? 0
                : Message2.EVENT_CODE_SWITCH_QUICK_TOOLS == type ? 1
                : Message2.EVENT_CODE_SWITCH_NOTIFICATION == type ? 2
                : Message2.EVENT_CODE_SWITCH_INFORMATION_PUSH == type ? 3
                : Message2.EVENT_CODE_SWITCH_WEATHER_BALL == type ? 4
                : Message2.EVENT_CODE_OPEN_ALARM_CLOCK == type ? 5
                : Message2.EVENT_CODE_SWITCH_CHARGING_PROTECT == type ? 6
                : Message2.EVENT_CODE_SWITCH_REMOVE_AD == type ? 7
                : -1;
    }

    /**
     * For an unknown type the -1 check returns 0 instead of reading titleArr[-1], which would
     * throw; getDesc, getIcon and getImage work the same way on their arrays.
     */
    public int getTitle() {
        int index = getIndex();
        return index == -1 ? 0 : titleArr[index];
    }

    public int getDesc() {
        int index = getIndex();
        return index == -1 ? 0 : descArr[index];
    }

    public int getIcon() {
        int index = getIndex();
        return index == -1 ? 0 : iconArr[index];
    }

    public int getImage() {
        int index = getIndex();
        return index == -1 ? 0 : imageArr[index];
    }

    /**
     * For an unknown type the guide is reported as not to be shown.
     */
    public boolean getFlag() {
        int index = getIndex();
        return index == -1 ? false : flagArr[index];
    }

    /**
     * Tests the same eight event codes as getIndex. Each branch saves the closed state for its own
     * guide and then logs a fixed event string; an unknown type changes no setting and logs
     * nothing.
     */
    public void toClose() {
        if (Message2.EVENT_CODE_SWITCH_LOCK_SCREEN == type) {
            WeatherSettings.setLockScreenGuideClosed(true);
            Analytics.logEvent("常驻引导 锁屏 关闭引导 点击");
        } else if (Message2.EVENT_CODE_SWITCH_QUICK_TOOLS == type) {
            WeatherSettings.setQuickToolsGuideClosed(true);
            Analytics.logEvent("常驻引导 底部工具栏 关闭引导 点击");
        } else if (Message2.EVENT_CODE_SWITCH_NOTIFICATION == type) {
            WeatherSettings.setWeatherNotificationGuideClosed(true);
            Analytics.logEvent("常驻引导 通知栏 关闭引导 点击");
        } else if (Message2.EVENT_CODE_SWITCH_INFORMATION_PUSH == type) {
            WeatherSettings.setInformationPushGuideClosed(true);
            Analytics.logEvent("常驻引导 本地推送 关闭引导 点击");
        } else if (Message2.EVENT_CODE_SWITCH_WEATHER_BALL == type) {
            WeatherSettings.setWeatherBallGuideClosed(true);
            Analytics.logEvent("常驻引导 天气球 关闭引导 点击");
        } else if (Message2.EVENT_CODE_OPEN_ALARM_CLOCK == type) {
            WeatherSettings.setWeatherAlarmGuideClosed(true);
            Analytics.logEvent("常驻引导 天气闹钟 关闭引导 点击");
        } else if (Message2.EVENT_CODE_SWITCH_CHARGING_PROTECT == type) {
            WeatherSettings.setChargingLockScreenGuideClosed(true);
            Analytics.logEvent("常驻引导 充电保护 关闭引导 点击");
        } else if (Message2.EVENT_CODE_SWITCH_REMOVE_AD == type) {
            WeatherSettings.setRemoveAdsGuideClosed(true);
            Analytics.logEvent("常驻引导 移除广告 关闭引导 点击");
        }
    }
}
