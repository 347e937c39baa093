/*
 * Sends the app's analytics events to FlurryAgent, and for some of them also to EventLogger. Each
 * static method builds a string-to-string attribute map where needed and logs one named event.
 * Several methods fill attributes from SharedPreferencesUtil values, such as the stored
 * main-activity open count, lock mode or theme id. A group of one-shot methods check a boolean
 * preference, set it to true and then log, so later calls do nothing. Most sends sit in try blocks
 * that swallow failures, while the plain one-line methods let any exception from the agent reach
 * the caller.
 */
package com.brinedor.locker;

import android.content.Context;
import android.text.TextUtils;

import com.flurry.android.FlurryAgent;
import com.brinedor.locker.Utils.AppUtils;
import com.brinedor.locker.analytics.EventLogger;
import com.brinedor.locker.common.AppConstants;
import com.brinedor.locker.common.SharedPreferencesUtil;

import java.util.HashMap;

/**
 * Has no instance state and every member is static, so callers use the class name directly.
 */
public class UsageEventLogger {

    /**
     * Logs the guide-entry event only the first time. The sendInitStepOne flag is written before
     * the event is sent, so a failed send is never retried on later calls.
     */
    public static void logGuideEntered() {
        if (!SharedPreferencesUtil.getBoolean2(AppConstants.sendInitStepOne, false)) {
            // 进入应用锁导览页
            SharedPreferencesUtil.putBoolean(AppConstants.sendInitStepOne, true);
            // A failed send here is dropped without printing a stack trace, unlike most
            // attribute-based methods below.
            try {
                FlurryAgent.logEvent("User_goto_guide_进入应用锁导览页");
            } catch (Exception e) {
            }
        }
    }

    /**
     * Same one-shot pattern as logGuideEntered, keyed on sendInitStepTwo.
     */
    public static void logGuideSelectApps() {
        if (!SharedPreferencesUtil.getBoolean2(AppConstants.sendInitStepTwo, false)) {
            // 选择加锁应用
            SharedPreferencesUtil.putBoolean(AppConstants.sendInitStepTwo, true);
            try {
                FlurryAgent.logEvent("User_guide_select_apps进入应用锁导览页第二步_选择加锁应用");
            } catch (Exception e) {
            }
        }
    }

    /**
     * Same one-shot pattern, keyed on sendInitStepThree.
     */
    public static void logGuideAuthorityEnter() {
        if (!SharedPreferencesUtil.getBoolean2(AppConstants.sendInitStepThree, false)) {
            // 进入授权
            SharedPreferencesUtil.putBoolean(AppConstants.sendInitStepThree, true);
            try {
                FlurryAgent.logEvent("User_guide_authority_enter_应用锁导览页第三步_进入授权");
            } catch (Exception e) {
            }
        }
    }

    /**
     * Shares its event name with logGuideFinishWithAuthority, and the two are told apart only by
     * the authority attribute, here the string "false". For example, a count of 3 is sent as
     * LockAppCount "3".
     */
    public static void logGuideFinishWithoutAuthority(int lockAppCount) {
        try {
            HashMap<String, String> fruits = new HashMap<String, String>();
            fruits.put("LockAppCount", String.valueOf(lockAppCount));
            fruits.put("authority", "false");
            FlurryAgent.logEvent("User_finish_guide_完成应用锁导览页", fruits);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * queryTime is sent as its decimal text. type is put as given, so a null type becomes a null
     * map value.
     */
    public static void logAppSelectedListShown(String type, long queryTime) {
        try {
            HashMap<String, String> fruits = new HashMap<String, String>();
            fruits.put("type", type);
            fruits.put("queryTime", String.valueOf(queryTime));
            FlurryAgent.logEvent("User_guide_appselected_listApp_用户应用锁导览App显示", fruits);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the shared finish event with authority "true", then a separate authority-finish event.
     * Both sit in one try block, so if the first send throws, the second is skipped.
     */
    public static void logGuideFinishWithAuthority(int lockAppCount) {
        try {
            HashMap<String, String> fruits = new HashMap<String, String>();
            fruits.put("LockAppCount", String.valueOf(lockAppCount));
            fruits.put("authority", "true");
            FlurryAgent.logEvent("User_finish_guide_完成应用锁导览页", fruits);
            FlurryAgent.logEvent("User_guide_authority_finish_导览页第三步_授权完成");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This and the next three service start/stop loggers have no try block, so any exception
     * thrown by the agent propagates to the caller.
     */
    public static void logLockerServiceStarted() {
        FlurryAgent.logEvent("starLockerService_锁屏服务启动");
    }

    public static void logLockerServiceStopped() {
        FlurryAgent.logEvent("destoryLockerService_锁屏服务结束");
    }

    public static void logAppLockServiceStarted() {
        FlurryAgent.logEvent("startAppLockService_应用锁服务启动");
    }

    public static void logAppLockServiceStopped() {
        FlurryAgent.logEvent("destoryAppLockService_应用锁服务结束");
    }

    /**
     * Runs once. The sendUserAppinstallStatus flag is set before the package checks, so an
     * exception during the checks or the send still leaves the flag set, and the event is never
     * retried.
     */
    public static void logAppInstallDetail(Context context) {
        try {
            if (!SharedPreferencesUtil.getBoolean2(AppConstants.sendUserAppinstallStatus, false)) {
                SharedPreferencesUtil.putBoolean(AppConstants.sendUserAppinstallStatus, true);
                HashMap<String, String> fruits = new HashMap<String, String>();
                // Each of the three installed-package checks becomes the literal string "true" or
                // "false", because event attributes are string-valued.
                String isDownloadFacebook = AppUtils.isAppInstalled(context, "com.facebook.katana") ? "true" : "false";
                String isDownloadWhatsApp = AppUtils.isAppInstalled(context, "com.whatsapp") ? "true" : "false";
                String isDownloadGooglePlay = AppUtils.isAppInstalled(context, "com.android.vending") ? "true"
                        : "false";
                fruits.put("facebook", isDownloadFacebook);
                fruits.put("whatsapp", isDownloadWhatsApp);
                fruits.put("googleplay", isDownloadGooglePlay);
                FlurryAgent.logEvent("User_AppInstall_detail_用户安装情况", fruits);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends two events. The first carries the stored appLockMode (default 0) together with the
     * given theme type and id. The second carries the number of apps selected for locking.
     */
    public static void logThemeUsage(int themeType, int themeId) {
        try {
            HashMap<String, String> fruits = new HashMap<String, String>();
            fruits.put("lockType", String.valueOf(Integer.valueOf(SharedPreferencesUtil.getInt2(
                    AppConstants.appLockMode, 0))));
            fruits.put("themeType", String.valueOf(themeType));
            fruits.put("themeId", String.valueOf(themeId));
            FlurryAgent.logEvent("UsingTheme_使用模板_应用锁锁屏界面", fruits);

            // The value is stored as ";a;b;": split gives a leading empty entry, so the count is
            // one less than the number of parts (an empty string reports 0).
            String[] selectedApps = SharedPreferencesUtil.getString2("SelectedToLocked", "").split(";");
            HashMap<String, String> fruits2 = new HashMap<String, String>();
            // String.split drops trailing empty strings, so ";a;b;" yields "", "a", "b", and the
            // count sent is 3 - 1 = 2.
            fruits2.put("lockAppCount", String.valueOf(selectedApps != null ? selectedApps.length - 1 : 0));
            FlurryAgent.logEvent("UsingAppLock_AppCount_应用锁锁屏界面", fruits2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The package name goes to both Flurry and EventLogger under the same event name. EventLogger
     * is reached only if the Flurry call returns normally.
     */
    public static void logLockPackageName(String packageName) {
        try {
            HashMap<String, String> hashMap = new HashMap<String, String>();
            hashMap.put("value", packageName);
            FlurryAgent.logEvent("LockAppPackName_锁的包名", hashMap);
            EventLogger.logEventWithAttributes("LockAppPackName_锁的包名", hashMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null or empty date sends nothing, since TextUtils.isEmpty covers both cases.
     */
    public static void logDayOpenCount(String date, int dayOpenCount) {
        if (!TextUtils.isEmpty(date)) {
            try {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("date", date);
                map.put("dayOpenCount", String.valueOf(dayOpenCount));
                FlurryAgent.logEvent("dayOpenCount_每日应用锁锁屏页出现次数统计", map);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The custom theme id is sent as its decimal text under the customthemeid key.
     */
    public static void logCustomPasswordTheme(int customThemeId) {
        try {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("customthemeid", String.valueOf(customThemeId));
            FlurryAgent.logEvent("makecustompassword_自定义锁屏密码", map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     *	上传用户位置信息
     *	@param city 城市
     *	@param latitude 纬度
     *	@param longitude 经度
     */
    public static void logUserLocation(String city, double latitude, double longitude) {
        // The success event is sent only when some location data is present. A call with no
        // location data produces the failure event alone.
        try {
            // 没有返回任何位置数据
            if (0 == latitude && 0 == longitude && TextUtils.isEmpty(city)) {
                // Reached only when latitude and longitude are both exactly 0 and city is null or
                // empty.
                FlurryAgent.logEvent("request_user_location_fail_请求用户经纬度失败");
            } else {
                // Every other case counts as success, even with no city. For example, latitude 10,
                // longitude 0 and city "" sends the success event with an empty city. Only the
                // city is attached; the coordinates are never sent.
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("city", city);
                FlurryAgent.logEvent("request_user_location_success_用户位置", map);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses a different event name from the failure event in logUserLocation, and has no try block,
     * so agent exceptions reach the caller.
     */
    public static void logLocationRequestFailed() {
        FlurryAgent.logEvent("request_user_location_fail_请求用户位置失败");
    }

    //统计锁屏界面模板
    public static void logLockScreenThemeUsage(int themeId) {
        String themeType;
        // Only type 1 maps to "WallPaper". Any other value, including the unset default 0, is
        // reported as "ObroRa".
        int currentThemeType = SharedPreferencesUtil.getInt2(
                AppConstants.currentThemeType, 0);
        if (currentThemeType == 1) {
            themeType = "WallPaper";
        } else {
            themeType = "ObroRa";
        }

        // The theme event and the password event are in separate try blocks, so a failure sending
        // the first does not stop the second. Both blocks drop errors silently.
        try {
            HashMap<String, String> fruits = new HashMap<String, String>();
            fruits.put("themeType", themeType);
            fruits.put("themeId", String.valueOf(themeId));
            FlurryAgent.logEvent("UsingTheme_使用模板_锁屏界面", fruits);
        } catch (Exception e) {
        }

        //统计锁屏界面的密码样式
        try {
            // The stored password mode, default 0, is sent as a number string without being mapped
            // to a name.
            int passwordMode = SharedPreferencesUtil.getInt2(
                    AppConstants.currentPasswordMode, 0);
            HashMap<String, String> fruits = new HashMap<String, String>();
            fruits.put("passwordType", String.valueOf(passwordMode));
            FlurryAgent.logEvent("UsingPassword_使用密码_锁屏界面", fruits);
        } catch (Exception e) {
        }
    }

    //底部操作
    public static void logBottomAction(String actionType) {
        // actionType is sent unchanged under the type key.
        try {
            HashMap<String, String> fruits = new HashMap<String, String>();
            fruits.put("type", actionType);
            FlurryAgent.logEvent("bottomAction_New_底部操作", fruits);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * No try block, so agent exceptions propagate to the caller.
     */
    public static void logRecommendAppClicked() {
        FlurryAgent.logEvent("recomendOtherAppInLockView_应用锁推荐点击");
    }

    /**
     * Attaches the stored openMainActivityNumber value (0 if unset) and sends the event to both
     * Flurry and EventLogger. This method only reads the counter. Catching Throwable also swallows
     * Errors, not just exceptions.
     */
    public static void logMainActivityOpened() {
        try {
            HashMap<String, String> fruits = new HashMap<String, String>();
            fruits.put("OpenMainActivityNum", String.valueOf(SharedPreferencesUtil.getInt2(
                    AppConstants.openMainActivityNumber, 0)));
            FlurryAgent.logEvent("OpenMainActivityNum_打开MainActivity的次数", fruits);
            EventLogger.logEventWithAttributes("OpenMainActivityNum_打开MainActivity的次数", fruits);
        } catch (Throwable e) {
        }
    }

    /**
     * This and the main-screen click loggers that follow all attach the same stored
     * openMainActivityNumber value. Each click event therefore carries the open count as it stood
     * at the time of the click, and each goes to both loggers under one event name.
     */
    public static void logMainThemeClicked() {
        try {
            HashMap<String, String> fruits = new HashMap<String, String>();
            fruits.put("OpenMainActivityNum", String.valueOf(SharedPreferencesUtil.getInt2(
                    AppConstants.openMainActivityNumber, 0)));
            FlurryAgent.logEvent("MainActivityForClickTheme_主界面点击Theme", fruits);
            EventLogger.logEventWithAttributes("MainActivityForClickTheme_主界面点击Theme", fruits);
        } catch (Throwable e) {
        }
    }

    public static void logMainPasswordClicked() {
        try {
            HashMap<String, String> fruits = new HashMap<String, String>();
            fruits.put("OpenMainActivityNum", String.valueOf(SharedPreferencesUtil.getInt2(
                    AppConstants.openMainActivityNumber, 0)));
            FlurryAgent.logEvent("MainActivityForClickPassword_主界面点击Password", fruits);
            EventLogger.logEventWithAttributes("MainActivityForClickPassword_主界面点击Password", fruits);
        } catch (Throwable e) {
        }
    }

    public static void logMainWallpaperClicked() {
        try {
            HashMap<String, String> fruits = new HashMap<String, String>();
            fruits.put("OpenMainActivityNum", String.valueOf(SharedPreferencesUtil.getInt2(
                    AppConstants.openMainActivityNumber, 0)));
            FlurryAgent.logEvent("MainActivityForClickWallpaper_主界面点击Wallpaper", fruits);
            EventLogger.logEventWithAttributes("MainActivityForClickWallpaper_主界面点击Wallpaper",
                    fruits);
        } catch (Throwable e) {
        }
    }

    public static void logMainSettingClicked() {
        try {
            HashMap<String, String> fruits = new HashMap<String, String>();
            fruits.put("OpenMainActivityNum", String.valueOf(SharedPreferencesUtil.getInt2(
                    AppConstants.openMainActivityNumber, 0)));
            FlurryAgent.logEvent("MainActivityForClickSetting_主界面点击Setting", fruits);
            EventLogger.logEventWithAttributes("MainActivityForClickSetting_主界面点击Setting", fruits);
        } catch (Throwable e) {
        }
    }

    public static void logMainNotificationClicked() {
        try {
            HashMap<String, String> fruits = new HashMap<String, String>();
            fruits.put("OpenMainActivityNum", String.valueOf(SharedPreferencesUtil.getInt2(
                    AppConstants.openMainActivityNumber, 0)));
            FlurryAgent.logEvent("MainActivityForClickNotification_主界面点击Notification", fruits);
            EventLogger.logEventWithAttributes("MainActivityForClickNotification_主界面点击Notification",
                    fruits);
        } catch (Throwable e) {
        }
    }

    public static void logMainAppLockClicked() {
        try {
            HashMap<String, String> fruits = new HashMap<String, String>();
            fruits.put("OpenMainActivityNum", String.valueOf(SharedPreferencesUtil.getInt2(
                    AppConstants.openMainActivityNumber, 0)));
            FlurryAgent.logEvent("MainActivityForClickAppLock_主界面点击AppLock", fruits);
            EventLogger.logEventWithAttributes("MainActivityForClickAppLock_主界面点击AppLock", fruits);
        } catch (Throwable e) {
        }
    }

    public static void logMainWeatherClicked() {
        try {
            HashMap<String, String> fruits = new HashMap<String, String>();
            fruits.put("OpenMainActivityNum", String.valueOf(SharedPreferencesUtil.getInt2(
                    AppConstants.openMainActivityNumber, 0)));
            FlurryAgent.logEvent("MainActivityForClickWeather_主界面点击Weather", fruits);
            EventLogger.logEventWithAttributes("MainActivityForClickWeather_主界面点击Weather",
                    fruits);
        } catch (Throwable e) {
        }
    }

    public static void logMainHelpClicked() {
        try {
            HashMap<String, String> fruits = new HashMap<String, String>();
            fruits.put("OpenMainActivityNum", String.valueOf(SharedPreferencesUtil.getInt2(
                    AppConstants.openMainActivityNumber, 0)));
            // Unlike the other main-screen click events, this event name has no suffix after its
            // English part.
            FlurryAgent.logEvent("MainActivityForClickHelp", fruits);
            EventLogger.logEventWithAttributes("MainActivityForClickHelp", fruits);
        } catch (Throwable e) {
        }
    }

    //照相机拖滑上滑开启
    public static void logCameraOpenedByDrag() {
        // Both camera loggers share the OpenCamera event name and differ only in the type
        // attribute: "dragup" here and "bottomclick" in logCameraOpenedFromBottom.
        try {
            HashMap<String, String> fruits = new HashMap<String, String>();
            fruits.put("type", "dragup");
            FlurryAgent.logEvent("OpenCamera_打开相机", fruits);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //照相机底部点击开启
    public static void logCameraOpenedFromBottom() {
        try {
            HashMap<String, String> fruits = new HashMap<String, String>();
            fruits.put("type", "bottomclick");
            FlurryAgent.logEvent("OpenCamera_打开相机", fruits);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //锁屏界面使用壁纸
    public static void logWallpaperOpened() {
        // No try block, so agent exceptions propagate.
        FlurryAgent.logEvent("usewallpaperByLockScreen_open_锁屏界面使用壁纸_打开");
    }

    //壁纸使用方式统计
    public static void logWallpaperUseWay(String useWay) {
        // useWay is sent unchanged under the useway key.
        try {
            HashMap<String, String> fruits = new HashMap<String, String>();
            fruits.put("useway", useWay);
            FlurryAgent.logEvent("usewallpaperway_壁纸使用方式", fruits);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //只使用壁纸模板
    public static void logWallpaperThemeUse(String wallpaperThemeUse) {
        // The themeId attribute comes from the stored currentThemeId preference, default 0. The
        // use_wallpapertheme_way attribute is always the fixed text "only theme".
        try {
            HashMap<String, String> fruits = new HashMap<String, String>();
            fruits.put("use_wallpapertheme_way", "only theme");
            fruits.put("themeId", String.valueOf(SharedPreferencesUtil.getInt2(
                    AppConstants.currentThemeId, 0)));
            FlurryAgent.logEvent("use_wallpapertheme", fruits);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //下载Theme
    public static void logThemeDownloaded(int themeId) {
        // The downloaded theme id goes to both loggers under the ThemeId key, and errors of any
        // kind are dropped.
        try {
            HashMap<String, String> fruits = new HashMap<String, String>();
            fruits.put("ThemeId", String.valueOf(themeId));
            FlurryAgent.logEvent("DownLoadTheme", fruits);
            EventLogger.logEventWithAttributes("DownLoadTheme", fruits);
        } catch (Throwable e) {
        }
    }

    //下载Image
    public static void logImageDownloaded() {
        // Sends a bare event with no attributes to both loggers. The three update-version loggers
        // that follow use the same pattern.
        try {
            FlurryAgent.logEvent("downloadImage");
            EventLogger.logEvent("downloadImage");
        } catch (Throwable e) {
        }
    }

    //点击升级
    public static void logUpdateVersionClicked() {
        try {
            FlurryAgent.logEvent("CLickUpdateVersion");
            EventLogger.logEvent("CLickUpdateVersion");
        } catch (Throwable e) {
        }
    }

    //点击取消升级
    public static void logUpdateVersionCancelled() {
        try {
            FlurryAgent.logEvent("CancelUpdateVersion");
            EventLogger.logEvent("CancelUpdateVersion");
        } catch (Throwable e) {
        }
    }

    //显示升级界面
    public static void logUpdateVersionShown() {
        try {
            FlurryAgent.logEvent("ShowUpdateVersionView");
            EventLogger.logEvent("ShowUpdateVersionView");
        } catch (Throwable e) {
        }
    }

    //统计国家和语言
    public static void logCountryAndLanguage(Context context) {
        // Reads the flag with getBooleanFromDefaultFile and the given context, but writes it with
        // putBoolean. Both use the isSendUserCountryLanguage key.
        try {
            boolean isSendUserCountryLanguage = SharedPreferencesUtil.getBooleanFromDefaultFile(
                    context, AppConstants.isSendUserCountryLanguage, false);
            if (!isSendUserCountryLanguage) {
                // The flag is set before the country and language are fetched. If either is empty,
                // this call sends nothing, and later calls do not try again.
                SharedPreferencesUtil.putBoolean(AppConstants.isSendUserCountryLanguage, true);
                String country = AppUtils.getCountry();
                String language = AppUtils.getLanguage();
                if (!TextUtils.isEmpty(country) && !TextUtils.isEmpty(language)) {
                    HashMap<String, String> fruits = new HashMap<String, String>();
                    fruits.put("country_language",
                            String.format("%s_%s", country, language));
                    FlurryAgent.logEvent("Analysis_UserCountryAndLanguage_用户国家语言", fruits);
                }
            }
        } catch (Exception e) {
        }
    }

    // 无效广告请求
    public static void logInvalidAdRequest() {
        // Sent to both loggers, and any Throwable is dropped.
        try {
            FlurryAgent.logEvent("InvalidRequest_无效广告请求");
            EventLogger.logEvent("InvalidRequest_无效广告请求");
        } catch (Throwable e) {
        }
    }

    //广告加载相关
    public static void logAdPulled() {
        // Only Flurry receives this event. Exceptions are ignored silently.
        try {
            FlurryAgent.logEvent("AdPullShow_拉下广告");
        } catch (Exception e) {
        }
    }

    // 新锁屏显示
    public static void logLockViewShown() {
        // The lock-view, ad and password-animation loggers from here call the agent directly with
        // no try block, so a failure propagates to the caller.
        FlurryAgent.logEvent("showNewLockView_锁屏");
    }

    // 新锁屏移除
    public static void logLockViewRemoved() {
        FlurryAgent.logEvent("removeNewLockView_解锁");
    }

    // 广告点击
    public static void logAdClicked() {
        FlurryAgent.logEvent("AdClicked_广告点击");
    }

    // 广告加载成功
    public static void logAdLoadSuccess() {
        FlurryAgent.logEvent("AdLoadedSuccess_广告加载成功");
    }

    // 广告加载失败
    public static void logAdLoadError() {
        FlurryAgent.logEvent("AdLoadedError_广告加载失败");
    }

    //爆炸化显示密码锁时
    public static void logPasswordAnimation() {
        FlurryAgent.logEvent("Password_Open_数字密码爆炸效果");
    }

    // 点击提醒：开启通知
    public static void logNotificationTipClicked() {
        // This and the five tip-click loggers that follow each wrap one attribute-free Flurry
        // event in a try that silently ignores Exception.
        try {
            FlurryAgent.logEvent("clickTipForNotification_点击提醒开启通知");
        } catch (Exception e) {
        }
    }

    // 点击提醒：关闭系统锁屏
    public static void logCloseSystemLockTipClicked() {
        try {
            FlurryAgent.logEvent("clickTipForCloseSystemLock_点击提醒关闭系统锁屏");
        } catch (Exception e) {
        }
    }

    // 点击提醒：初始化AppLock
    public static void logInitAppLockTipClicked() {
        try {
            FlurryAgent.logEvent("clickTipForInitAppLock_点击提醒初始化AppLock");
        } catch (Exception e) {
        }
    }

    // 锁屏界面点击确认：设置通知
    public static void logLockViewNotifTipOk() {
        try {
            FlurryAgent.logEvent("lockViewForNotifTipClickOk_锁屏界面点击确认设置通知");
        } catch (Exception e) {
        }
    }

    // 锁屏界面点击确认：初始化AppLock
    public static void logLockViewInitAppLockOk() {
        try {
            FlurryAgent.logEvent("lockViewTipForInitAppLockClickOk_锁屏界面点击确认初始化AppLock");
        } catch (Exception e) {
        }
    }

    // 锁屏界面点击确认：关闭系统锁屏
    public static void logLockViewSysLockOk() {
        try {
            FlurryAgent.logEvent("lockViewForSysLockTipClickOk_锁屏界面点击确认关闭系统锁屏");
        } catch (Exception e) {
        }
    }

    // 锁屏时点击取消
    public static void logLockViewTipCancel(Object tag) {
        try {
            HashMap<String, String> fruits = new HashMap<String, String>();
            // A null tag is reported with a fixed label instead of calling toString, which would
            // throw NullPointerException. Any other tag is sent as its toString text.
            if (tag == null) {
                fruits.put("CancelType", "tag为null");
            } else {
                fruits.put("CancelType", tag.toString());
            }
            FlurryAgent.logEvent("lockViewForTipClickCancel_锁屏界面点击取消设置", fruits);
            EventLogger.logEventWithAttributes("lockViewForTipClickCancel_锁屏界面点击取消设置", fruits);
        } catch (Throwable e) {
        }
    }

    // 锁屏界面及相关开关状况
    public static void logLockViewDetails(int openLockViewNum) {
        // Builds one event from the given open count plus three booleans read from preferences.
        // Each boolean is turned into the string "true" or "false", and the event goes to both
        // loggers.
        try {
            HashMap<String, String> fruits = new HashMap<String, String>();
            fruits.put("OpenTLockView", String.valueOf(openLockViewNum));
            // 消息通知开关状态
            String openNotification = SharedPreferencesUtil
                    .getBoolean2(AppConstants.messageNotificationState, false) ? "true"
                    : "false";
            fruits.put("OpenNotification", openNotification);
            // 初始化AppLock状况
            String initAppLock = SharedPreferencesUtil
                    .getBoolean2("InitAppLock", false) ? "true" : "false";
            fruits.put("InitAppLock", initAppLock);
            // 应用锁开关及初始化AppLock状态
            String openAppLockService = SharedPreferencesUtil
                    .getBoolean2(AppConstants.applockerOpenKey, true)
                    && SharedPreferencesUtil.getBoolean2("InitAppLock", false) ? "true"
                    : "false";
            fruits.put("OpenAppLockService", openAppLockService);
            FlurryAgent.logEvent("TLockViewDetails_锁屏界面详情", fruits);
            EventLogger.logEventWithAttributes("TLockViewDetails_锁屏界面详情", fruits);
        } catch (Throwable e) {
        }
    }

    /**
     * Runs once through the sendMsgNotificationState flag, which is set before the value is read.
     * Here messageNotificationState defaults to true when unset, whereas logLockViewDetails reads
     * it with default false.
     */
    public static void logNotificationState() {
        try {
            if (!SharedPreferencesUtil.getBoolean2(
                    AppConstants.sendMsgNotificationState, false)) {
                SharedPreferencesUtil.putBoolean(
                        AppConstants.sendMsgNotificationState, true);
                boolean isMsgNotificationState = SharedPreferencesUtil
                        .getBoolean2(AppConstants.messageNotificationState,
                                true);
                HashMap<String, String> fruits = new HashMap<String, String>();
                fruits.put("msgNotificationState",
                        String.valueOf(isMsgNotificationState));
                FlurryAgent.logEvent(
                        "User_msg_notification_detail_通知开关状态", fruits);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs once through sendUserStatus, which is set before the send. The lockerOpenKey and
     * applockerOpenKey flags, both defaulting to false here, pick one of four labels. For example,
     * locker on and app lock off gives LockerNotApplock.
     */
    public static void logUseStatus() {
        try {
            if (!SharedPreferencesUtil.getBoolean2(AppConstants.sendUserStatus,
                    false)) {
                SharedPreferencesUtil
                        .putBoolean(AppConstants.sendUserStatus, true);
                String userStatus = null;
                boolean isLockerOpen = SharedPreferencesUtil.getBoolean2(
                        AppConstants.lockerOpenKey, false);
                boolean isApplockerOpen = SharedPreferencesUtil.getBoolean2(
                        AppConstants.applockerOpenKey, false);
                if (isLockerOpen) {
                    if (isApplockerOpen) {
                        userStatus = "LockerandApplock";
                    } else {
                        userStatus = "LockerNotApplock";
                    }
                } else {
                    if (isApplockerOpen) {
                        userStatus = "ApplockNotLocker";
                    } else {
                        userStatus = "NotApplockNotLocker";
                    }
                }
                HashMap<String, String> fruits = new HashMap<String, String>();
                fruits.put("useStatus", String.valueOf(userStatus));
                FlurryAgent.logEvent("User_detail_用户locker和applocker使用状态统计",
                        fruits);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
