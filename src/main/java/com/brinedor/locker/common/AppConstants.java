/*
 * Holds shared string keys, action names, package-name lists and a few numbers as public static
 * fields, so other classes refer to one spelling of each. The only logic is the class initializer,
 * which reads serverUrl from a system property and leaves installedApps null. Many String fields
 * are not final, so any code can reassign them, and every later reader then sees the new value.
 */
package com.brinedor.locker.common;

import com.brinedor.locker.notification.reminder.AppInfo;

import java.util.ArrayList;

/**
 * Every member is static, so code reads the fields through the class name and no instance holds
 * data.
 */
public class AppConstants {

    /**
     * Read once, when the class is first loaded: the system property locker.url wins if it is set,
     * otherwise the built-in default is used, so setting the property after first access has no
     * effect.
     */
    public static final String serverUrl = System.getProperty("locker.url", "http://locker.example");
    public static final String apiKey = "YOUR_API_KEY";

    public final static String typeMaterial = "TYPE_MATERIAL";

    /**
     * These action strings are plain identifiers, so a sender and a receiver must both use the
     * same constant; a one-character difference means the two never match.
     */
    public static final String actionMaterialRemove = "ACTION_MATERIAL_REMOVE";
    public static final String actionMaterialChange = "ACTION_MATERIAL_CHANGE";
    public static final String actionMaterialObroraChoose = "ACTION_MATERIAL_OBRORA_CHOOSE";
    public static final String obroraResId = "OBRORA_RESID";
    public static final String actionMaterialAdded = "ACTION_MATERIAL_ADDED";
    public static final String obroraType = "OBRORA_TYPE";
    public static final String obroraImageCount = "OBRORA_IMAGE_COUNT";

    public static final String magResTypeManagerUrlKey = "json_magResTypeManagerUrl";

    /**
     * If these strings serve as stored preference keys, the exact values must stay unchanged, odd
     * spellings included, because changing one leaves data saved earlier under the old key
     * unreachable.
     */
    public static final String initAppLock = "InitAppLock";
    public static final String selectedToLocked = "SelectedToLocked";

    /*自动调节亮度--开始时间*/
    public static final String autoScreenBrightTimeStart = "AutoScreenBrightTimeStart";
    /*自动调节亮度--关闭时间*/
    public static final String autoScreenBrightTimeStop = "AutoScreenBrightTimeStop";

    public static final String openNotificationTipNum = "OpenNotificationTipNum";

    public static final String openTLockView = "OpenTLockView";
    /*关闭系统锁屏提示次数*/
    public static final String closeSystemLockScreenTipNum = "CloseSystemLockScreenTipNum";

    public static final String telPackName = "TELPackName";
    public static final String telPackNameFirstInstall = "TELPackNameFirstInstall";
    /**
     * The value spells CLick with a capital L, unlike the field name; code must go through this
     * field rather than retype the string.
     */
    public static final String clickPasswordExplosion = "CLickPasswordExplosion";
    public static final String clickPasswordVibrate = "ClickPasswordVibrate";
    public static final String autoLocation = "AutoLocation";
    public static final String currentLocation = "CurrentLocation";
    /**
     * The values LAT and Lon differ in case, and string keys are case-sensitive, so each must be
     * read with its own constant.
     */
    public static final String lat = "LAT";
    public static final String lon = "Lon";

    /**
     * A mutable shared list that starts as null; readers must handle null until some code assigns
     * it, and every class sees the same list object.
     */
    public static ArrayList<AppInfo> installedApps = null;

    public static final String applockPasswordVibrate = "ApplockPasswordVibrate";

    /**
     * constantOne through constantFive hold 1 to 5, matching their names; as static final
     * primitives with constant initializers, Java inlines them into the code that uses them.
     */
    public static final int constantOne = 1;
    public static final String unlockWeatherNewsGuide1 = "unlock_weather_news_guide1";
    public static final int constantTwo = 2;

    public static final String showPopupFlag = "ShowPOPUPFlag";
    public static final String actionCloseTransparentActivity = "action_close_transparent_activity";

    public static final String lastShowTimeUnlockedGuide = "LAST_SHOW_TIME_UNLOCKED_GUIDE";
    public static final String pkgNameAlbum = "PKGNAME_ALBUM";
    public static final String pkgNameFile = "PKGNAME_FILE";
    public static final String pkgNameBrows = "PKGNAME_BROWS";
    public static final String pkgNameUnlocked = "PKGNAME_UNLOCKED";

    public static final String lockviewSkyvpnShowTime = "LOCKVIEW_SKYVPN_SHOW_TIEM";
    public static final String lockviewSkyvpnShowClick = "LOCKVIEW_SKYVPN_SHOW_CLICK";
    public static final String requestThemeTime = "RequestThemeTime";
    public static final String reNotificationThemeId = "ReNotificationThemeId";
    public static final int constantThree = 3;
    public static final int constantFour = 4;
    public static final int constantFive = 5;

    public static final String facebookPlacementIdA = "YOUR_FACEBOOK_PLACEMENT_ID_A";
    public static final String facebookAdIdA = "YOUR_AD_ID_A";
    public static final String facebookPlacementIdB = "YOUR_FACEBOOK_PLACEMENT_ID_B";
    public static final String facebookAdIdB = "YOUR_AD_ID_B";

    /**
     * These two are final, unlike most String fields after them, which are plain static and can be
     * reassigned at run time.
     */
    public final static  String locationUpdateNotification = "LOCATION_DID_UPDATE_LOCATION_NOTIFICATION";
    public final static  String locationUpdateFailedNotification = "LOCATION_DID_UPDATE_LOCATION_FAILED_NOTIFICATION";

    /**
     * The SUCEESS spelling is part of each value, so senders and listeners must share these
     * constants rather than retyped strings.
     */
    public static String noticeWallpaperBlurSuccess = "NOTICE_WALLPAPER_BLUR_SUCEESS";
    public static String noticeWeatherRequestSuccess = "NOTICE_WEATHER_REQUEST_SUCEESS";
    public static String noticeHourWeatherRequestSuccess = "NOTICE_HOUR_WEATHER_REQUEST_SUCEESS";
    public static String noticeWeekWeatherRequestSuccess = "NOTICE_WEEK_WEATHER_REQUEST_SUCEESS";

    /**
     * The first five values equal Android framework names (the MEDIA_BUTTON, HEADSET_PLUG,
     * NEW_OUTGOING_CALL and PHONE_STATE intent actions and the CALL_PRIVILEGED permission), so
     * they must stay exactly as the platform spells them.
     */
    public static String mediaButtonAction = "android.intent.action.MEDIA_BUTTON";
    public static String callPrivilegedPermission = "android.permission.CALL_PRIVILEGED";
    public static String headsetPlugAction = "android.intent.action.HEADSET_PLUG";
    public static String newOutgoingCallAction = "android.intent.action.NEW_OUTGOING_CALL";
    public static String phoneStateAction = "android.intent.action.PHONE_STATE";
    public static String phoneState2Action = "android.intent.action.PHONE_STATE_2";

    /**
     * These equal Intent.EXTRA_KEY_EVENT and Intent.EXTRA_PHONE_NUMBER, the extra names the
     * platform uses for the key event in a media button broadcast and for the number in an
     * outgoing call broadcast.
     */
    public static String keyEventExtra = "android.intent.extra.KEY_EVENT";
    public static String phoneNumberExtra = "android.intent.extra.PHONE_NUMBER";

    public static String noticeThemeUseAction = "ACTION_NOTICE_THEME_USE";
    public static String noticeThemeDeleteAction = "ACTION_NOTICE_THEME_DELETE";
    public static String noticeThemeDownloadSuccess = "ACTION_NOTICE_THEME_DOWNLOAD_SUCCESS";
    public static String noticeThemeListDownloadSuccess = "ACTION_NOTICE_THEME_LIST_DOWNLOAD_SUCCESS";
    public static String noticeThemeListStartDownload = "ACTION_NOTICE_THEME_LIST_START_DOWNLOAD";
    public static String noticeThemeListDownloadFail = "ACTION_NOTICE_THEME_LIST_DOWNLOAD_FAIL";
    public static String extraThemeId = "EXTRA_THEME_ID";

    public static String noticePasswordStyleUseAction = "ACTION_NOTICE_PASSWORD_STYLE_USE";

    public static String weatherUpdateAction = "com.brinedor.service.ACTION_WEATHER_UPDATE";

    /**
     * Tags for cached request results; the WEATEHRE spelling is part of each value and must match
     * wherever the cache is read.
     */
    public static String acacheRequestWeatherSuccessTag = "ACACHE_REQUEST_WEATEHRE_SUCCESS_TAG";
    public static String acacheRequestHourWeatherSuccessTag = "ACACHE_REQUEST_HOUR_WEATEHRE_SUCCESS_TAG";
    public static String acacheRequestWeekForecastWeatherSuccessTag = "ACACHE_REQUEST_WEEK_FORECAST_WEATEHRE_SUCCESS_TAG";
    public static String acacheRequestLocationSuccessTag = "ACACHE_REQUEST_LOCATION_SUCCESS_TAG";
    public static String acacheThemeOnlinelibJsonTag = "ACACHE_THEME_ONLINELIB_JSON_TAG";


    public static String lockerOpenKey = "LOCKER_OPEN_KEY";
    public static String applockerOpenKey = "APPLOCKER_OPEN_KEY";

    public static String themeSelectedId = "THEME_SELECTED_ID";
    public static String currentThemeId = "CurrentThemeID";
    public static String currentThemeType = "CurrentThemeType";
    public static String currentThemeIndex = "CurrentThemeIndex";
    public static String wallpaperMode = "WallpaperMode";
    public static String currentThemeBgImage = "CurrentThemeBGImage";

    public static String currentPasswordMode = "CurrentPasswordMode";
    public static String currentPassword = "CurrentPassword";

    public static String currentWeatherTemperatureUnit = "CurrentWeatherTemperatureUnit";

    public static String currentScreenLockSound = "CurrentScreenLockSound";
    public static String currentScreenLockWallpaperShortcut = "CurrentScreenLockWallPaperShortCut";

    public static String currentCustomerPasswordStyle = "CurrentCustomerPassowrdStyle";
    /**
     * A file name rather than a key: code that writes the user wallpaper and code that reads it
     * must agree on it.
     */
    public static String userWallpaperFileName = "userwallpaper.jpg";

    public static String loadAppPackageComplete = "LoadAppPackageComplete";

    public static String tagRecycleView = "TAG_RECYLE_VIEW";
    public static String isLockViewShowing = "IsLockViewShowing";
    public static String appHasSelect = "AppHasSelect";
    public static String acceleratedAppPackage = "AcceleratedAppPackage";
    public static String appPackageDefault = "AppPackageDefault";
    public static String appDefaultQuickStart = "AppDefaultQuickStart";
    public static String privacyProtection = "PrivacyProtection";
    public static String firstInstallStat = "FirstInstallStat";

    public static String messageNotificationState = "MessageNotificationState";
    public static String blurLockBackgroundDown = "BlurLockBackgroundDown";
    public static String autoScreenBrightState = "AutoScreenBrightState";
    public static String pocketMode = "PocketMode";
    public static String quickStartApps = "QuickStartApps";

    public static String isCreatedIcon = "isCreatedIcon";
    public static String goWeatherViewNumber = "GoWeatherViewNumber";


    /**
     * The values status and level equal BatteryManager.EXTRA_STATUS and
     * BatteryManager.EXTRA_LEVEL, the extra names in battery-change broadcasts.
     */
    public static String batteryStatus = "status";

    public static String batteryLevel = "level";

    public static String batteryInCharge = "inCharge";

    public static String batteryAnimate = "animate";
    public static String batteryKeepCharge = "keepcharge";

    public static String chargeLastTimeShowAdTime = "ChargeLastTimeShowAdTime";

    public static String chargeLastTimeSuccessRequestTime = "ChargeLastTimeSuccessRequesTime";

    public static String dragShowRedCircleLastTime = "DragShowRedCircleLastTime";
    public static String weatherGuid = "WeatherGuid";

    public static String blurBackground = "BlurBackground";

     /*记录applock当前使用的密码信息*/
    public static String appLockCurrentPassword = "AppLockCurrentPassword";
    public static String appLockCurrentPasswordId = "AppLockCurrentPasswordID";
    public static String appLockCurrentPasswordType = "AppLockCurrentPasswordType";

    public static String showPatternLine = "SHOW_PATTERN_LINE";

    /**
     * Package names joined by semicolons, with a semicolon at both ends, so every entry is wrapped
     * by delimiters; a search for ";" + packageName + ";" then matches whole entries only, for
     * example ";com.whatsapp;" matches while ";com.whats;" does not. A repeated entry does not
     * change such a check.
     */
    public static String systemAppPackageList = ";com.android.mms;com.tencent.mm;com.miui.gallery;com.android.gallery3d;com.sec.android.gallery3d;com.whatsapp;com.facebook.katana;jp.naver.line.android;com.instagram.android;com.twitter.android;com.kakao.talk;com.google.android.apps.plus;com.google.android.contacts;com.google.android.dialer;com.google.android.apps.photos;com.google.android.apps.messaging;com.google.android.talk;com.lge.email;com.android.email;com.kakao.talk;com.sec.android.widgetapp.diotek.smemo;";

    public static String appLockMode = "AppLockMode";
    public static String appLockDelay = "AppLockDelay";
    public static String appName = "AppName";


    public static String usePasswordThemeDone = "UsePasswordThemeDone";
    public static String appLockWallpaperSuccess = "AppLockWallpaperSccess";
    public static String appLockBlurWallpaperSuccess = "AppLockBlurWallpaperSccess";


    public static String dayOpenCount = "DayOpenCount";
    public static String recordDate = "RecordDate";


    public static String sendUserAppinstallStatus = "SendUserAppinstallStatus";
    public static String sendMsgNotificationState = "SendMsgNotificationState";
    public static String sendUserStatus = "SendUserStaus";
    public static String requestAdForAdViewLastTime = "RequestAdForAdViewLastTime";
    public static String saveDailyWallpaperPicUrls = "SaveDailyWallpaperPicUrls";
    public static String saveDailyWallpaperLastTime = "SaveDailyWallpaperLastTime";
    public static String openMainActivityNumber = "OpenMainActivityNumber";


    /**
     * The three step keys share the SEND_INIT_STEP_ prefix and differ only by step name, so each
     * step must use its own constant.
     */
    public static String sendInitStepOne = "SEND_INIT_STEP_ONE";
    public static String sendInitStepTwo = "SEND_INIT_STEP_TWO";
    public static String sendInitStepThree = "SEND_INIT_STEP_THREE";
    public static String getWeatherAdForLastTime = "GetWeatherAdForLastTime";
    public static String needTipForInitAppLock = "NeedTipForInitAppLock";
    public static String acacheReOtherAppsJsonTag = "ACACHE_Re_OTHER_APPS_JSON_TAG";
    public static String lockConfigJson = "LockConfigJson";
    public static String getLastLockConfigJsonTime = "GetLastLockConfigJsonTime";
    public static String ignoreVersion = "IgnoreVersion";
    public static String isSendUserCountryLanguage = "isSendUserCountryLanguage";
    public static String homeServerCache = "HomeServerCache";
    public static String hasShowFiveRate = "HasShowFiveRate";
    public static String getThemeAdForLastTime = "GetThemeAdForLastTime";
    public static String getMainWallBaiduAdForLastTime = "GetMainWallBaiDuAdForLastTime";
    public static String getMainWallAdForLastTime = "GetMainWallAdForLastTime";
    public static String getBaiduAdForLastTime = "GetBaiDuAdForLastTime";
    public static String getAdForLastTime = "GetAdForLastTime";
    public static String hasShownNoticeForApplock = "HasShownNoticeForApplock";
    public static String needShowDialogForApplock = "NeedShowDialogForApplock";
    public static String getWeatherBaiduAdForLastTime = "GetWeahterBaiDuAdForLastTime";
    public static String getChargeBaiduAdForLastTime = "GetChargeBaiDuAdForLastTime";
    public static String getDragBaiduAdForLastTime = "GetDragBaiDuAdForLastTime";
    public static String clearMemoryTipTime = "ClearMemoryTipTime";
    public static String clearMemoryTipInTime = "ClearMemoryTipInTime";
    public static String getUpdateNotificationTime = "GetUpdateNotifitionTime";
    public static String countryCode = "countryCode";

    public static String hasRandomForCmad = "HasRandomForCMAD";
    public static String cmoTypeAd = "CMOTypeAD";


    public static String firstOpenApplicationFlag = "FirstOpenApplicationFlag";

    public static String firstOpenApplicationTime = "FirstOpenApplicationTime";

    public static String getWallAdmobAdLastTime  = "GetWallAdmobADLastTime";

    public static String xiaomiFloatPermission = "XIAOMI_FLOAT_POERMISSION";
    public static String firstComeExamine = "FIRST_COME_EXAMNE";
    public static String reportDownloadSource = "ReportDownloadSource";


    public static String weatherSpeedy = "WeatherSpeedy";
    public static String weatherActivity = "WeatherActivity";
    public static String autoShowChargingViewTime = "AutoShowChargingViewTime";
    public static String autoShowChargingViewFlag = "AutoShowChargingViewFlag";
    public static String autoShowChargingViewStatus = "AutoShowChargingViewStatus";


    public static String dealGroupWeatherFlag = "DealGroupWeatherFlag";

    public static String dealGroupWeatherNumber = "DealGroupWeatherNumber";

    public static String getWeatherAdmobLastTime = "GetWeatherAdmobLastTime";

    /**
     * The weather, charging, drag and app lock groups use parallel FB, Admob and Kika key names;
     * each value is distinct, so code for one group must pick that group's key or it reads another
     * group's record.
     */
    public static String showFbWeatherNumberToday="ShowFBWeatherNumberToday";

    public static String lastTimeForRgisWeatherFb = "LastTimeForRgisWeatherFB";

    public static String showAdmobWeatherNumberToday = "ShowAdmobWeatherNumberToday";

    public static String lastTimeForRgisWeatherAdmob="LastTimeForRgisWeatherAdmob";

    public static String lastTimeForKikaWeather="LastTimeForKikaWeather";

    public static String lastTimeForRgisChargingFb = "LastTimeForRgisChargingFB";

    public static String showFbChargingNumberToday="ShowFBChargingNumberToday";

    public static String lastTimeForRgisChargingAdmob="LastTimeForRgisChargingAdmob";

    public static String showAdmobChargingNumberToday = "ShowAdmobChargingNumberToday";

    public static String lastTimeForKikaCharging="LastTimeForKikaCharging";

    public static String lastTimeForAdmobCharging = "LastTimeForAdmobCharging";

    public static String dealGroupDragFlag = "DealGroupDragFlag";

    public static String dealGroupDragNumber = "DealGroupDragNumber";

    public static String lastTimeForRgisDragFb = "LastTimeForRgisDragFB";

    public static String showFbDragNumberToday="ShowFBDragNumberToday";

    public static String lastTimeForRgisDragAdmob="LastTimeForRgisDragAdmob";

    public static String showAdmobDragNumberToday = "ShowAdmobDragNumberToday";

    public static String lastTimeForKikaDrag="LastTimeForKikaDrag";

    public static String lastTimeForAdmobDrag = "LastTimeForAdmobDrag";

    public static String lastTimeForRgisAppLockFb = "LastTimeForRgisAppLockFB";

    public static String showFbAppLockNumberToday="ShowFBAppLockNumberToday";

    public static String lastTimeForRgisAppLockAdmob="LastTimeForRgisAppLockAdmob";

    public static String showAdmobAppLockNumberToday = "ShowAdmobAppLockNumberToday";

    public static String lastTimeForKikaAppLockView="LastTimeForKikaAppLockView";

    /**
     * The Ussage spelling is part of the value.
     */
    public static String recordOpenUsageFail="RecordOpenUssageFail";


    public static String hasPurchase = "HAS_PURCHASE";
    public static String googleService = "GoogleService";

    public static String lockerGames = "locker_games";
    public static String chargingAdViewShowTime = "ChargingAdViewShowTime";

    public static String currentPosition = "CurrentPosition";

    public static String dealGroupChargingFlag2 = "DealGroupChargingFlag2";

    public static String dealGroupChargingNumber2 = "DealGroupChargingNumber2";

    public static String chargingUserTime = "ChargingUserTime";
    public static String chargingUserFlag = "ChargingUserFlag";

    public static String showBdAdNum = "ShowBDAdNum";

    public static String lastTimeForRqBd = "LastTimeForRQBD";

    public static String gameShowInterAdTime = "GameShowInterAdTime";

    public static String gameDetailsAdCacheTime = "GameDetailsAdCacheTime";
    public static String gameDetailsBdAdCacheTime = "GameDetailsBDAdCacheTime";
    public static String unlockType = "UnLockType";
    public static String unlockTypeFlag = "UnLockTypeFlag";
    public static String appLockRecommended = "APP_LOCK_RECOMMENDED";

    /**
     * Uses the same delimiter format as systemAppPackageList. A package can sit in several lists
     * at once; com.whatsapp, for instance, is in both the chat and the browser lists.
     */
    public static String chatAppPackageList = ";com.whatsapp;com.facebook.katana;com.android.mms;com.sec.android.gallery3d;com.facebook.orca;com.android.contacts;com.android.gallery3d;com.instagram.android;com.bbm;com.android.dialer;com.facebook.lite;com.jb.gosms;com.android.settings;com.mxtech.videoplayer.ad;com.google.android.youtube;com.tencent.mm;com.imo.android.imoim;jp.naver.line.android;com.bsb.hike;com.sec.android.app.myfiles;com.viber.voip;com.android.music;com.vkontakte.android;com.UCMobile.intl;com.zing.zalo;com.snapchat.android;com.gbwhatsapp;org.telegram.messenger;com.lenovo.ideafriend;com.google.android.apps.plus;com.truecaller;com.sonyericsson.android.socialphonebook;com.google.android.talk;com.twitter.android;com.tencent.mobileqq;com.kakao.talk;com.sonyericsson.conversations;com.android.email;kik.android;com.google.android.gm;com.google.android.apps.messaging;com.imo.android.imoimbeta;ru.ok.android;com.asus.message;org.telegram.plus;com.hanista.mobogram;com.zhiliaoapp.musically;com.htc.contacts;com.google.android.dialer;com.google.android.contacts;com.google.android.apps.photos;com.oppo.gallery3d;com.samsung.android.video;com.jrdcom.android.gallery3d;com.sonyericsson.album;com.sec.android.app.music;com.samsung.video;com.motorola.MotGallery2;com.gionee.gallery;com.samsung.everglades.video;com.google.android.music;";
    public static String browserPackageList = ";com.whatsapp;com.facebook.katana;com.android.mms;com.facebook.orca;com.android.contacts;com.instagram.android;com.bbm;com.android.dialer;com.facebook.lite;com.jb.gosms;com.tencent.mm;com.imo.android.imoim;jp.naver.line.android;com.bsb.hike;com.viber.voip;com.vkontakte.android;com.UCMobile.intl;com.zing.zalo;com.snapchat.android;com.gbwhatsapp;com.android.browser;org.telegram.messenger;com.lenovo.ideafriend;com.google.android.apps.plus;com.truecaller;com.sonyericsson.android.socialphonebook;com.sec.android.app.sbrowser;com.opera.mini.native;com.google.android.talk;com.twitter.android;com.uc.browser.en;com.tencent.mobileqq;com.kakao.talk;com.sonyericsson.conversations;com.android.email;kik.android;com.google.android.gm;com.google.android.apps.messaging;com.imo.android.imoimbeta;com.opera.mini.android;ru.ok.android;com.asus.message;org.telegram.plus;com.hanista.mobogram;com.zhiliaoapp.musically;com.htc.contacts;com.google.android.dialer;com.google.android.contacts;";
    public static String galleryPackageList = ";com.sec.android.gallery3d;com.android.gallery3d;com.mxtech.videoplayer.ad;com.google.android.youtube;com.android.music;com.google.android.music;com.google.android.apps.photos;com.oppo.gallery3d;com.samsung.android.video;com.jrdcom.android.gallery3d;com.sonyericsson.album;com.sec.android.app.music;com.samsung.video;com.motorola.MotGallery2;com.gionee.gallery;com.samsung.everglades.video;com.asus.gallery;com.mediatek.videoplayer;com.htc.album;com.miui.gallery;com.lge.music;com.lenovo.gallery;com.sec.android.app.videoplayer;org.videolan.vlc;";
    /**
     * Each list is a single String, so adding a package means appending "name;" after the final
     * semicolon, which keeps a delimiter on both sides of every entry.
     */
    public static String fileManagerPackageList = ";com.sec.android.app.myfiles;com.lenovo.anyshare.gps;com.sec.android.app.camera;com.mediatek.filemanager;com.nemo.vidmate;com.lbe.parallel.intl;cn.xender;com.appstar.callrecorder;com.domobile.applock;com.cleanmaster.mguard;com.gau.go.launcherex;com.cleanmaster.security;com.ksmobile.launcher;com.leo.appmaster;com.qihoo.security;com.linecorp.b612.android;";

    public static String oneDayTimeStatistics = "ONE_DAY_TIME_STATISTICS";
}
