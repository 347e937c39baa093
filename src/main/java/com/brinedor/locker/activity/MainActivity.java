/*
 * Runs the app's home screen: a grid of feature tiles plus a side drawer that open the theme, app
 * lock, notification, weather, password, settings, rating, privacy and purchase screens, and a top
 * tip bar whose tag picks a setup action. In onCreate it builds the views, bumps per-install open
 * counters in shared preferences, and then uses those counters to decide whether to show one-time
 * dialogs for the pop-up permission, a five-star rating and a promotion ad. The promotion path is
 * chained: the cached ad config yields an ad id, a Volley request fetches ads, one is picked at
 * random, Picasso downloads its image to disk, and a Handler message then shows the ad dialog. A
 * separate Volley request reports stored promotion installs and clears them only on success.
 * EventBus events refresh the locked-app count and the purchase flag, and onDestroy unregisters,
 * clears pending messages and releases ad and image caches.
 */
package com.brinedor.locker.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.crashlytics.android.Crashlytics;
import com.flurry.android.FlurryAgent;
import com.brinedor.adcommon.AdManager;
import com.brinedor.adcommon.Constants;
import com.brinedor.adcommon.LogUtils;
import com.brinedor.adcommon.SharedPreferencesUitl;
import com.brinedor.adcommon.Utils;
import com.brinedor.adcommon.entity.config.AdIdPositionIdBean;
import com.brinedor.adcommon.entity.config.ConfigBean;
import com.brinedor.adcommon.entity.config.PlatformBean;
import com.brinedor.adcommon.entity.config.PlatformDataBean;
import com.brinedor.adcommon.entity.config.PostionAdBean;
import com.brinedor.adcommon.entity.config.ReportBean;
import com.brinedor.adcommon.fotoad.NativeAd;
import com.brinedor.adcommon.fotoad.NativeAds;
import com.brinedor.comlib.TCommUtil;
import com.brinedor.locker.LockerApplication;
import com.brinedor.locker.R;
import com.brinedor.locker.UsageEventLogger;
import com.brinedor.locker.Utils.AppUtils;
import com.brinedor.locker.Utils.BitmapUtils2;
import com.brinedor.locker.Utils.CustomToast;
import com.brinedor.locker.Utils.ViewUtils;
import com.brinedor.locker.analytics.EventLogger;
import com.brinedor.locker.applock.AppLockSettingActivity;
import com.brinedor.locker.applock.InitApplockPasswordActivity;
import com.brinedor.locker.applock.MainToAppLockPasswordActivity;
import com.brinedor.locker.applock.model.AppLockEvent;
import com.brinedor.locker.common.AppConstants;
import com.brinedor.locker.common.SharedPreferencesUtil;
import com.brinedor.locker.dialog.GuidUnlockTypeDailog;
import com.brinedor.locker.dialog.UnlockTypeSelectTipDialog;
import com.brinedor.locker.location.LocationManager;
import com.brinedor.locker.service.LockerService;
import com.brinedor.locker.switchbutton.SwitchButton;
import com.brinedor.locker.theme.CallThemeManager;
import com.brinedor.locker.views.FiveRateDialog;
import com.brinedor.locker.views.TipMessageInfromView;
import com.brinedor.locker.wallpaper.CateLoader;
import com.brinedor.weather.base.format.Analytics;
import com.brinedor.weather.base.format.PrefStore;
import com.brinedor.weather.settings.WeatherSettings;
import com.brinedor.weather.view.dialog.AdTipDialogFragment;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import io.fabric.sdk.android.Fabric;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Listens to its own tiles and switch, so every click goes through onClick and every toggle
 * through onCheckedChanged, each dispatched by view id.
 */
public class MainActivity extends FullscreenActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private static final String TAG = MainActivity.class.getSimpleName();
    /**
     * Request code handed to PasswordDetailActivity in dealPassword and matched again in
     * onActivityResult; both sides must use this same value.
     */
    public static final int validatePassowrd = 100;
    private RelativeLayout relNotification, relWeather, relApplock, relPassword, relSetting, relRateUs, relPrivavy, relInformTop, relMainPIPLOCK, relMainApplock, relRemoveAd;
    private SwitchButton sbChargingScreen;
    private TextView txtNumLock;
    /**
     * Preference key for a counter that doAppDidActivieAction increments on every onCreate; it is
     * separate from AppConstants.openMainActivityNumber, which drives the dialogs.
     */
    private static final String appOpenedTimesKey = "appOpenedTimesLocker";
    /**
     * Preference key for a one-shot counter; once it reaches 1, the theme image cache purge in
     * doAppDidActivieAction no longer runs.
     */
    private static final String refreshNewThemeKey = "refreshNewThemeKey";
    private TipMessageInfromView tipMessageView;
    /**
     * Time in milliseconds of the last back press that showed the exit toast; onKeyDown compares
     * the next press against it.
     */
    private long mExitTime;
    private ImageView imgMenu;
    private DrawerLayout drawerLayout;
    PurchaseActivity purchaseActivity;

    private GuidUnlockTypeDailog guideUnlockDialog;
    /**
     * Purchase state read from preferences in onCreate and reloaded when a subscription event
     * arrives in onMessageEvent.
     */
    private boolean isVIP = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Crashlytics setup and the purchase flag read are wrapped so that a failure in either is
        // swallowed and the screen still opens; isVIP then keeps its default of false.
        try {
            Fabric.with(this, new Crashlytics());
            this.isVIP = SharedPreferencesUtil.getBoolean2(AppConstants.hasPurchase, false);
        } catch (Throwable e) {
        }

        // The layout must be set before initView, because initView looks up every view by id.
        setContentView(R.layout.activity_main);

        // initView has to run before initDate, which writes into sbChargingScreen and txtNumLock.
        initView();
        // initDate increments the open counter, so the checks that follow in this method see the
        // value that already includes this launch.
        initDate();
        doAppDidActivieAction();
        UsageEventLogger.logMainActivityOpened();
        UsageEventLogger.logCountryAndLanguage(this);
        // For example, on the third launch initDate writes 3 and this call then reads 3, which
        // meets its threshold.
        initDealFiveRate();

        // The promotion dialog is considered only while ads are not turned off in weather
        // settings.
        if (!WeatherSettings.isAdClosed()) {
            showPromotionTipDialog();
        }
        initPOPUP();

        // EventBus throws if the same subscriber is registered twice, so the check keeps a
        // re-created path from failing.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        // The PurchaseActivity instance is kept only as a helper for the purchase check; onDestroy
        // releases it.
        try {
            purchaseActivity = new PurchaseActivity();
            purchaseActivity.CheckPurchase(this);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // The ad config is fetched before the install report is sent; an exception in either is
        // printed and does not stop onCreate.
        try {
            AdManager adManager = AdManager.instance(this);
            adManager.fetchAdConfigInfo();
            reportAdInstallEvent();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Logs the open event with the app version appended to the event name, so each version is
        // counted under its own event.
        EventLogger.logEvent("NEWPIP_MAIN_ACTVITY_OPENTIME_"+ TCommUtil.getVersion(MainActivity.this));

    }

    /**
     * Shows the pop-up permission dialog only while the permission is off and the dialog has not
     * yet been answered.
     */
    private void initPOPUP() {
        if (!AppUtils.isPopUpEnabled(this) && !SharedPreferencesUtil.getBoolean2("ShowPOPUPFlag", false)) {

            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog.setMessage(R.string.tv_pop_up)
                    .setPositiveButton(R.string.set_now, (dialog1, which) -> {
                        // Opens the system page where the pop-up permission can be granted, then
                        // records that the dialog was answered.
                        ViewUtils.openPopUpSettings(this);
                        SharedPreferencesUtil.putBoolean("ShowPOPUPFlag", true);
                    })
                    .setNegativeButton(R.string.cancel, (dialog1, which) -> {
                        // Cancel also sets the flag, so either button stops the dialog from coming
                        // back; closing it without a button leaves the flag unset.
                        SharedPreferencesUtil.putBoolean("ShowPOPUPFlag", true);
                    });
            dialog.create().show();
        }
    }

    /**
     * Syncs the charging switch with the stored setting and refreshes the lock count, then raises
     * the main-screen open counter by one.
     */
    private void initDate() {
        boolean enabled = WeatherSettings.isChargingLockScreenEnabled();
        sbChargingScreen.setChecked(enabled);
        reTxtNumLock();

        try {
            EventLogger.logEvent("NEWPIP_MAIN_ACTVITY_OPENTIME");

            // Read-then-write of the open counter: a stored 5 becomes 6; initDealFiveRate and
            // showPromotionTipDialog both compare against this value.
            int openMainActivityProuctNumberResult = SharedPreferencesUtil.getInt2(AppConstants.openMainActivityNumber, 0);
            SharedPreferencesUtil.putInt(AppConstants.openMainActivityNumber, openMainActivityProuctNumberResult + 1);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    /**
     * Shows how many apps are chosen for locking, read from a semicolon-joined preference string,
     * and hides the label when nothing is stored.
     */
    private void reTxtNumLock() {
        try {
            String selectToLock = SharedPreferencesUtil.getString2("SelectedToLocked", "");
            if (!TextUtils.isEmpty(selectToLock)) {
                // The shown count is one less than the number of pieces from split; a stored
                // ";a;b" splits into three pieces (the empty leading one included) and displays 2.
                String[] split = selectToLock.split(";");
                txtNumLock.setText((split.length - 1) + " " + getResources().getString(R.string.lock_app));
                txtNumLock.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the label's space in the layout.
                txtNumLock.setVisibility(View.INVISIBLE);
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    /**
     * Looks up every view once and routes all their clicks to this activity; the other methods
     * rely on these fields being set here first.
     */
    private void initView() {

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        imgMenu = (ImageView) findViewById(R.id.iv_open_menu);

        relNotification = (RelativeLayout) findViewById(R.id.rel_notification);
        relWeather = (RelativeLayout) findViewById(R.id.rel_weather);
        relApplock = (RelativeLayout) findViewById(R.id.rel_applock);
        sbChargingScreen = (SwitchButton) findViewById(R.id.sb_btn);
        relPassword = (RelativeLayout) findViewById(R.id.rel_password);
        relSetting = (RelativeLayout) findViewById(R.id.rel_other);
        relRateUs = (RelativeLayout) findViewById(R.id.rl_menu_best);
        relPrivavy = (RelativeLayout) findViewById(R.id.rl_menu_privavy);
        relInformTop = (RelativeLayout) findViewById(R.id.rl_inform_top);
        txtNumLock = (TextView) findViewById(R.id.txt_num_lock);
        relMainPIPLOCK = (RelativeLayout) findViewById(R.id.rel_main_piplock);
        relMainApplock = (RelativeLayout) findViewById(R.id.rel_main_applock);
        relRemoveAd = (RelativeLayout) findViewById(R.id.rl_menu_purchase);
        // The tip view is created in code and added to the top container; onResume later asks it
        // to rebuild its message and dealInformTop reads its tag.
        tipMessageView = new TipMessageInfromView(this);
        relInformTop.addView(tipMessageView);
        drawerLayout.setOnClickListener(this);
        imgMenu.setOnClickListener(this);

        relNotification.setOnClickListener(this);
        relWeather.setOnClickListener(this);
        relApplock.setOnClickListener(this);
        relPassword.setOnClickListener(this);
        relSetting.setOnClickListener(this);
        relRateUs.setOnClickListener(this);
        relPrivavy.setOnClickListener(this);
        relInformTop.setOnClickListener(this);
        relMainApplock.setOnClickListener(this);
        relMainPIPLOCK.setOnClickListener(this);
        relRemoveAd.setOnClickListener(this);

        sbChargingScreen.setOnCheckedChangeListener(this);
    }


    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Only the charging switch is wired to this listener, so any other id is ignored.
        switch (compoundButton.getId()) {
            case R.id.sb_btn:
                // Persists the new state first, then logs it with "value" set to "true" or
                // "false".
                WeatherSettings.setChargingLockScreenEnabled(isChecked);
                HashMap<String, String> paramsCharggingMap = new HashMap<>();
                paramsCharggingMap.put("value", String.valueOf(isChecked));
                EventLogger.logEventWithAttributes("NEWPIP_CLOSE_CHARGEPROTECT", paramsCharggingMap);
                break;

        }
    }

    @Override
    public void onClick(View view) {
        // Each tile case puts a fixed label under "value"; the menu button, the tip bar and
        // unknown ids leave the map empty, and it is still logged below.
        HashMap<String, String> params = new HashMap<>();
        switch (view.getId()) {
            case R.id.rel_applock:
                dealAppLock();
                params.put("value", "AppLock设置");
                break;

            case R.id.iv_open_menu:
                drawerLayout.openDrawer(GravityCompat.START);
                break;

            case R.id.rl_inform_top:
                dealInformTop();
                break;

            case R.id.rel_main_piplock:
                dealPIPTheme();
                params.put("value", "主题");
                break;

            case R.id.rel_main_applock:
                dealMainAppLock();
                params.put("value", "Applock");
                break;

            case R.id.rel_notification:
                dealNotification();
                params.put("value", "通知");
                break;

            case R.id.rel_weather:
                dealWeather();
                params.put("value", "天气");
                break;

            case R.id.rel_password:
                dealPassword();
                params.put("value", "密码设置");
                break;

            case R.id.rel_other:
                dealSetUp();
                params.put("value", "其他设置");
                break;

            case R.id.rl_menu_best:
                dealBest();
                params.put("value", "5星评分");
                break;

            case R.id.rl_menu_privavy:
                dealPrivavy();
                params.put("value", "隐私");
                break;

            case R.id.rl_menu_purchase:
                dealRemoveAd();
                params.put("value", "去广告");
                break;


            default:
                break;
        }

        // Runs after the switch for every click, including those that added no label.
        EventLogger.logEventWithAttributes("NEWPIP_MAINPAGE_LOCKSCREEN_CLICK", params);
    }

    /**
     * Opens the purchase screen with the same scale-in animation used by the other tiles.
     */
    private void dealRemoveAd() {
        startActivity(new Intent(this, PurchaseActivity.class));
        overridePendingTransition(R.anim.center_scale_in, R.anim.hold);
    }

    /**
     * The flag "InitAppLock" tells whether an app lock password exists: when set, the password
     * check screen opens; otherwise the user is sent to create one.
     */
    private void dealMainAppLock() {
        boolean InitAppLock = SharedPreferencesUtil.getBoolean2("InitAppLock", false);
        if (InitAppLock) {
            startActivity(new Intent(this, MainToAppLockPasswordActivity.class));
        } else {
            startActivity(new Intent(this, InitApplockPasswordActivity.class));
        }
        overridePendingTransition(R.anim.center_scale_in, R.anim.hold);
        UsageEventLogger.logMainAppLockClicked();
        EventLogger.logEvent("NEWPIP_MAINPAGE_APPLOCK_CLICK");
    }

    /**
     * Opens the theme list and logs the tile click.
     */
    private void dealPIPTheme() {
        startActivity(new Intent(this, ThemesNewActivity.class));
        overridePendingTransition(R.anim.center_scale_in, R.anim.hold);
        UsageEventLogger.logMainThemeClicked();
    }


    /**
     * Chooses the action from the tip view's tag, which the tip view sets for its current message;
     * a tag that matches no branch only logs an empty map.
     */
    private void dealInformTop() {
        try {
            HashMap<String, String> params = new HashMap<>();
            // Anything thrown here or in a branch is caught below, so a tap on the tip bar never
            // crashes the screen.
            String tag = (String) tipMessageView.getTag();
            if (tag.equalsIgnoreCase("InitAppLock")) {
                startActivity(new Intent(MainActivity.this, InitApplockPasswordActivity.class));
                UsageEventLogger.logInitAppLockTipClicked();
                params.put("value", "初始化Applock");
            } else if (tag.equalsIgnoreCase("CloseSystemLock")) {
                openSetSystemLock();
                UsageEventLogger.logCloseSystemLockTipClicked();
                params.put("value", "关闭系统锁屏");
            } else if (tag.equalsIgnoreCase("OpenNotification")) {
                startActivity(new Intent(MainActivity.this, NotificationSetActivity.class));
                UsageEventLogger.logNotificationTipClicked();
                params.put("value", "开启通知");
            } else if (tag.equalsIgnoreCase("OpenLockService")) {
                // Stopping before starting restarts the lock service even when it is already
                // running; the flag then marks the locker as on.
                LockerService.stop(this);
                LockerService.start(this);
                SharedPreferencesUtil.putBoolean(AppConstants.lockerOpenKey, true);
                params.put("value", "开启锁屏服务");
            }
            EventLogger.logEventWithAttributes("NEWPIP_TOP_RECOMMEND", params);

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens a system settings page where the user can turn off the system lock screen, then
     * overlays a hint screen on top of it.
     */
    private void openSetSystemLock() {
        try {
            // A lower-cased brand match sends the user to the developer settings page; other
            // brands go to the lock type chooser.
            if (Build.BRAND.toLowerCase(Locale.ENGLISH).contains("xiaomi")) {
                // The action string is a placeholder; the explicit component set below decides
                // which settings screen opens.
                Intent intent = new Intent("/");
                ComponentName cm = new ComponentName("com.android.settings",
                        "com.android.settings.DevelopmentSettings");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setComponent(cm);
                startActivity(intent);
                // The 500 ms delay lets the settings page come up before the hint screen; NEW_TASK
                // with CLEAR_TASK starts it in a fresh task over the settings page, and
                // "closeSysLockAccess" tells it which hint to show.
                new Handler().postDelayed(() -> {

                    Intent intentcloseSysLockAccess = new Intent(MainActivity.this, AccessTipActivity.class);

                    Bundle bundle = new Bundle();
                    bundle.putString("operationType", "closeSysLockAccess");
                    intentcloseSysLockAccess.putExtras(bundle);

                    intentcloseSysLockAccess.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intentcloseSysLockAccess.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);

                    startActivity(intentcloseSysLockAccess);

                }, 500);
            } else {
                Intent intent = new Intent("/");
                ComponentName cm = new ComponentName("com.android.settings",
                        "com.android.settings.ChooseLockGeneric");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setComponent(cm);
                startActivity(intent);
                new Handler().postDelayed(() -> {

                    Intent intentcloseSysLockAccess = new Intent(MainActivity.this, AccessTipActivity.class);

                    Bundle bundle = new Bundle();
                    bundle.putString("operationType", "closeSysLockAccess");
                    intentcloseSysLockAccess.putExtras(bundle);

                    intentcloseSysLockAccess.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intentcloseSysLockAccess.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);

                    startActivity(intentcloseSysLockAccess);

                }, 500);
            }
        } catch (Exception e) {
            // startActivity throws when the explicit component does not exist on the device, so
            // this falls back to the public security settings action with the same delayed hint.
            Intent intent = new Intent("android.settings.SECURITY_SETTINGS");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            new Handler().postDelayed(() -> {
                Intent intentcloseSysLockAccess = new Intent(MainActivity.this, AccessTipActivity.class);

                Bundle bundle = new Bundle();
                bundle.putString("operationType", "closeSysLockAccess");
                intentcloseSysLockAccess.putExtras(bundle);

                intentcloseSysLockAccess.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intentcloseSysLockAccess.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);

                startActivity(intentcloseSysLockAccess);

            }, 500);
        }
    }


    /**
     * Opens the privacy policy page through AppUtils.openUrl.
     */
    private void dealPrivavy() {
        String strPrivavy = "http://www.locker-app.example/privacy.html";
        AppUtils.openUrl(strPrivavy, this);
    }

    /**
     * Sends the user to the app's store page for rating, then shows the notification guide toast.
     */
    private void dealBest() {

        String html_url = AppUtils.getGooglePlayUrl(MainActivity.this);
        // With the store app installed the page opens there, and the guide shows only if
        // openInGooglePlay reports success.
        if (AppUtils.isAppInstalled(this, "com.android.vending")) {
            boolean result = AppUtils.openInGooglePlay(html_url, MainActivity.this);
            if (result) {
                openNotificationGuide();
            }
        } else {
            // Without the store app the page opens in a browser and the guide is shown without
            // checking the result.
            AppUtils.openInBrowser(html_url, MainActivity.this);
            openNotificationGuide();
        }

    }

    /**
     * A password is only configurable once a theme is active; otherwise a toast asks the user to
     * choose a theme first.
     */
    private void dealPassword() {
        if (CallThemeManager.getInstance().getCurrentTheme() == null) {// 检查当前是否有使用主题
            Toast.makeText(MainActivity.this, this.getResources().getString(R.string.choose_a_theme), Toast.LENGTH_SHORT).show();
        } else {
            // Mode 0 means no password type is chosen yet, which leads to the picker; any other
            // value opens that type's detail screen with validatePassowrd as the request code.
            int currentSelectedPW = SharedPreferencesUtil.getInt2(AppConstants.currentPasswordMode, 0);
            if (currentSelectedPW == 0) {// 当前没有选中密码
                startActivity(new Intent(MainActivity.this, SetPasswordActivity.class));
                overridePendingTransition(R.anim.center_scale_in, R.anim.hold);
            } else {
                // 跳转密码自定义类型界面
                PasswordDetailActivity.createPasswordDetailActivity(MainActivity.this, currentSelectedPW, true, validatePassowrd);

            }

            // Logged only when a theme is active, since the toast branch returns without it.
            UsageEventLogger.logMainPasswordClicked();
        }
    }


    /**
     * Opens the settings screen and logs the click.
     */
    private void dealSetUp() {
        startActivity(new Intent(MainActivity.this, SetUpActivity.class));
        overridePendingTransition(R.anim.center_scale_in, R.anim.hold);
        UsageEventLogger.logMainSettingClicked();
    }

    /**
     * Differs from dealMainAppLock only in the target used after setup: the lock settings screen
     * instead of the password check.
     */
    private void dealAppLock() {
        boolean InitAppLock = SharedPreferencesUtil.getBoolean2("InitAppLock", false);
        if (InitAppLock) {
            startActivity(new Intent(this, AppLockSettingActivity.class));
        } else {
            startActivity(new Intent(this, InitApplockPasswordActivity.class));
        }
        overridePendingTransition(R.anim.center_scale_in, R.anim.hold);
    }

    /**
     * WeatherActivity builds its own intent; the action string marks this screen as the caller.
     */
    private void dealWeather() {
        startActivity(WeatherActivity.getIntent(this, "ACTION_FROM_MainActivity"));
        overridePendingTransition(R.anim.center_scale_in, R.anim.hold);
        UsageEventLogger.logMainWeatherClicked();
    }


    /**
     * Opens notification settings and logs the click.
     */
    private void dealNotification() {
        startActivity(new Intent(MainActivity.this, NotificationSetActivity.class));
        overridePendingTransition(R.anim.center_scale_in, R.anim.hold);
        UsageEventLogger.logMainNotificationClicked();
    }



    /**
     * Runs on the main thread, so it can update txtNumLock directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AppLockEvent appLockEvent) {
        // Type 1 means the set of locked apps changed, so the count label is rebuilt; any other
        // type is read as a subscription update.
        if (appLockEvent.type == 1) {
            reTxtNumLock();
        } else {
            // Both subscription statuses reload isVIP from preferences, so the stored flag, not
            // the status text, decides its value.
            if (!TextUtils.isEmpty(appLockEvent.status) && appLockEvent.status.equalsIgnoreCase("subscription_NO")) {
                isVIP = SharedPreferencesUtil.getBoolean2(AppConstants.hasPurchase, false);

            } else if (!TextUtils.isEmpty(appLockEvent.status) && appLockEvent.status.equalsIgnoreCase("subscription_OK")) {
                isVIP = SharedPreferencesUtil.getBoolean2(AppConstants.hasPurchase, false);

            }
        }
    }


    /**
     * Shows the custom guide toast one second after the store or browser page is opened, so it
     * appears over that page.
     */
    public void openNotificationGuide() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Uses the application context because by then this activity may be in the
                // background.
                new CustomToast(LockerApplication.appContext).show();
            }
        }, 1000);
    }


    /**
     * Finishes the screen and then drops shared caches held by the wallpaper loader, location
     * manager and image loader.
     */
    private void exitApp() {

        // finish only schedules the close, so the cleanup below still runs in this call.
        MainActivity.this.finish();
        try {
            CateLoader.clear();
            LocationManager.release();
            ImageLoader.getInstance().clearMemoryCache();
            System.gc();
        } catch (Exception e) {
            e.printStackTrace();
        }
        overridePendingTransition(R.anim.hold, R.anim.fade_out);
    }

    /**
     * Offers the five-star rating dialog once, from the third main-screen open onward, and only
     * when the store app is installed.
     */
    private void initDealFiveRate() {

        boolean hasShow = SharedPreferencesUtil.getBoolean2(AppConstants.hasShowFiveRate, false);
        int items = SharedPreferencesUtil.getInt2(AppConstants.openMainActivityNumber, 0);

        // For example, on the second launch the counter is 2 and the dialog waits; on the third it
        // is 3 and shows, after which hasShowFiveRate blocks it for good.
        if (!hasShow && items >= 3 && AppUtils.isAppInstalled(MainActivity.this, "com.android.vending")) {

            FiveRateDialog.Builder builder = new FiveRateDialog.Builder(MainActivity.this);

            builder.setNegativeButton(0, (dialog, which) -> {
                try {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("Value", "Cancel");
                    FlurryAgent.logEvent("FiveRate", params);
                    EventLogger.logEventWithAttributes("FiveRate", params);
                } catch (Throwable e) {

                }
            });

            // The positive button opens the store page and logs "Go" to both Flurry and
            // EventLogger; errors in the listeners are swallowed.
            builder.setPositiveButton(1, (dialog, which) -> {
                try {
                    String html_url = AppUtils.getGooglePlayUrl(MainActivity.this);
                    AppUtils.openInGooglePlay(html_url, MainActivity.this);

                    HashMap<String, String> params = new HashMap<>();
                    params.put("Value", "Go");
                    FlurryAgent.logEvent("FiveRate", params);
                    EventLogger.logEventWithAttributes("FiveRate", params);
                } catch (Throwable e) {
                }
            });
            builder.show();

            // Set as soon as the dialog is shown, whichever button is pressed later or if none is.
            SharedPreferencesUtil.putBoolean(AppConstants.hasShowFiveRate, true);
        }

    }


    /**
     * Closing the drawer on pause means the screen comes back with it shut.
     */
    @Override
    protected void onPause() {
        super.onPause();
        drawerLayout.closeDrawers();
    }

    /**
     * The tip message and lock count can change in other screens, so both are rebuilt each time
     * this screen returns.
     */
    @Override
    protected void onResume() {
        super.onResume();
        tipMessageView.initInfrom();
        reTxtNumLock();
    }


    /**
     * Only a successful return from the password detail screen opened by dealPassword leads on to
     * the password picker.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the result and the request code must match; a cancelled result or another request
        // code does nothing.
        if (resultCode == Activity.RESULT_OK && requestCode == validatePassowrd) {
            startActivity(new Intent(MainActivity.this, SetPasswordActivity.class));
            overridePendingTransition(R.anim.fade_in, R.anim.hold);
        }
    }

    /**
     * Double-press to exit: the first back press shows a toast, and a second within two seconds
     * closes the app.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 4 is the Android key code for the back key; returning true below consumes it, so the
        // default back handling never runs.
        if (keyCode == 4) {
            // Example: a press at 10000 ms stores 10000; a press at 11500 ms is 1500 ms later and
            // exits, while one at 12500 ms is 2500 ms later and only shows the toast again.
            if (System.currentTimeMillis() - this.mExitTime > 2000L) {
                Toast.makeText(this, this.getResources().getString(R.string.exit_app), Toast.LENGTH_SHORT).show();
                this.mExitTime = System.currentTimeMillis();
            } else {
                exitApp();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Releases everything onCreate set up; each step sits in one try block, so a failure skips the
     * remaining steps.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Unregistering stops EventBus from calling onMessageEvent on a destroyed screen.
            if(EventBus.getDefault().isRegistered(this)){
                EventBus.getDefault().unregister(this);
            }
            // Tears down the purchase helper created in onCreate and drops the reference.
            if (purchaseActivity != null) {
                purchaseActivity.destoryHelper();
                purchaseActivity.finish();
                purchaseActivity = null;
            }

            if (tipMessageView != null) {
                tipMessageView = null;
            }
            if (sbChargingScreen != null) {

                sbChargingScreen = null;
            }

            // Removing pending messages keeps a queued promotion message from showing the ad
            // dialog after the screen is gone.
            if (mHandler != null) {
                mHandler.removeCallbacksAndMessages(null);
            }

            // Clears the ad manager's maps and state, then destroys it.
            AdManager adManager = AdManager.instance(MainActivity.this);
            adManager.clearnMaps();
            adManager.clear();
            adManager.destory();

            // Frees Glide's in-memory image cache through the application instance.
            com.bumptech.glide.Glide.get(LockerApplication.getInstance()).clearMemory();
            System.gc();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Raises the app-open counter on every create and, on the first run only, clears cached copies
     * of bundled theme images.
     */
    private void doAppDidActivieAction() {
        int appOpenedTimes = SharedPreferencesUtil.getInt2(appOpenedTimesKey, 0);
        appOpenedTimes++;
        SharedPreferencesUtil.putInt(appOpenedTimesKey, appOpenedTimes);

        int refreshNewTheme = SharedPreferencesUtil.getInt2(refreshNewThemeKey, 0);
        // The counter starts at 0, so this branch runs once and stores 1, and later launches skip
        // it.
        if (refreshNewTheme < 1) {
            refreshNewTheme++;
            SharedPreferencesUtil.putInt(refreshNewThemeKey, refreshNewTheme);

            // Removing these asset URIs from the image loader's disk cache makes the next display
            // read them again from the bundled assets.
            ImageLoader.getInstance().getDiskCache().remove("assets://theme_0/theme_0_icon.jpg");
            ImageLoader.getInstance().getDiskCache().remove("assets://theme_0/wallpaper.jpg");
            ImageLoader.getInstance().getDiskCache().remove("assets://theme_2/theme_2_icon.jpg");
            ImageLoader.getInstance().getDiskCache().remove("assets://theme_2/wallpaper.jpg");
            ImageLoader.getInstance().getDiskCache().remove("assets://theme_4/theme_4_icon.jpg");
            ImageLoader.getInstance().getDiskCache().remove("assets://theme_4/wallpaper.jpg");
        }

    }

    /**
     * The ad picked in getAdJson; the handler passes it to the dialog when message 1 arrives.
     */
    NativeAd nativeAd = null;
    /**
     * Held in a field because Picasso keeps only a weak reference to a Target, and a target held
     * nowhere else could be collected before the image arrives.
     */
    private Target promotionTarget;

    /**
     * Bridges the image download to the UI: message 1 shows the promotion dialog, and any other
     * message is ignored.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    try {
                        // The dialog is skipped while the activity is finishing, since a fragment
                        // cannot be shown on a closing screen.
                        if (!isFinishing()) {
                            AdTipDialogFragment adTipDialogFragment = new AdTipDialogFragment();

                            adTipDialogFragment.setNativeAd(nativeAd);
                            adTipDialogFragment.show(getSupportFragmentManager(), "test");
                            // Recording the flag after showing stops showPromotionTipDialog from
                            // starting the fetch again on later launches.
                            PrefStore.putBoolean(MainActivity.this, "show_Promotion_dialog", true);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Starts the promotion ad chain from the sixth main-screen open onward, until the dialog has
     * been shown once.
     */
    private void showPromotionTipDialog() {
        int openMainActivityProuctNumberResult = SharedPreferencesUtil.getInt2(AppConstants.openMainActivityNumber, 0);
        // Example: with the counter at 5 nothing happens; at 6, and with "show_Promotion_dialog"
        // still false, the config is read.
        if (openMainActivityProuctNumberResult >= 6 && !PrefStore.getBoolean(this, "show_Promotion_dialog", false)) {
            try {
                ConfigBean configBean = getConfigBean(this);

                Map<String, PostionAdBean> listAdBean = configBean.getList();

                String adId = null;
                // The config maps ad position names to their settings; this screen's alert dialog
                // position comes from a string resource.
                PostionAdBean postionAdBean = listAdBean.get(getString(R.string.ad_position_piplocker_alert_dialog));

                if (postionAdBean != null) {
                    List<PlatformBean> platforms = postionAdBean.getPlatform();

                    PlatformBean platformBean = null;
                    if (platforms != null) {
                        // Only the first platform for the position is checked, and an ad id is
                        // taken only when that platform's source is the promotion source.
                        platformBean = platforms.get(0);
                        if (platformBean.getFrom().equalsIgnoreCase(Constants.FROM_PROMOTION)) {
                            List<PlatformDataBean> platformData = platformBean.getData();
                            adId = platformData.get(0).getAdid();
                        }
                    }

                    // With no promotion id found, no request is sent and no dialog appears.
                    if (adId != null) {
                        getAdJson(adId);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows the unlock type tip dialog after more than one main-screen open, when the tip flag is
     * unset and the stored unlock type is not 1, and logs that it was shown.
     */
    private void initUnLockType() {
        int openMainActivityProuctNumberResult = SharedPreferencesUtil.getInt2(AppConstants.openMainActivityNumber, 0);
        boolean unlockTypeFlag = SharedPreferencesUtil.getBoolean2(AppConstants.unlockTypeFlag, false);
        int unLockType = SharedPreferencesUtil.getInt2(AppConstants.unlockType, 0);
        if (openMainActivityProuctNumberResult > 1 && !unlockTypeFlag && unLockType != 1) {
            UnlockTypeSelectTipDialog newFragment = new UnlockTypeSelectTipDialog();

            newFragment.show(getSupportFragmentManager(), "");

            HashMap<String, String> params = new HashMap<>();
            params.put("value", "show");
            EventLogger.logEventWithAttributes("NEWPIP_UNLOCK_MODE_UPDATE_DAILOG", params);
        }

    }

    /**
     * Reports promotion installs recorded in preferences to the statistics endpoint; the stored
     * list is cleared only after the server answers, so a failed upload is retried on a later
     * launch.
     */
    private void reportAdInstallEvent() {
        try {
            String installedApp_adid = SharedPreferencesUitl.getUserDefaultString(this, "fotoad_installed_app_adid", "");

            // An empty stored string means nothing to report, and no request queue is created.
            if (installedApp_adid != null && installedApp_adid.length() > 0) {
                final RequestQueue queue = Volley.newRequestQueue(this);
                // 上报安装事件
                Gson gson = new Gson();


                Type typeIsInstalledApp = new TypeToken<ArrayList<AdIdPositionIdBean>>() {
                }.getType();
                // The stored value is a JSON array of ad id and position id pairs; Gson needs the
                // TypeToken to rebuild it as a list.
                List<AdIdPositionIdBean> listInstalledApp = gson.fromJson(installedApp_adid.toString(), typeIsInstalledApp);

                List<ReportBean> listReports = new ArrayList<>();

                String packageName = Utils.getPackageName(this);
                String versionCode = Utils.getVersionCode(this) + "";
                String versionName = Utils.getVersionName(this) + "";

                String installationId = SharedPreferencesUitl.getUserDefaultStringForUUID(this, "installationId", null);
                String universalId = SharedPreferencesUitl.getUserDefaultStringForUUID(this, "universalId", null);

                // Builds one "install" report per stored pair, sharing the same package, version,
                // installation and universal ids; each timestamp is taken as its bean is built.
                for (int i = 0; i < listInstalledApp.size(); i++) {
                    ReportBean reportBean = new ReportBean();
                    reportBean.setAction("install");
                    reportBean.setAdId(listInstalledApp.get(i).getAdId());
                    reportBean.setAdPositionId(listInstalledApp.get(i).getAdPositionId());
                    reportBean.setFrom(Constants.FROM_PROMOTION);
                    reportBean.setInstallationId(installationId);
                    reportBean.setTimestamp(System.currentTimeMillis() + "");
                    reportBean.setUniversalId(universalId);
                    reportBean.setVersionCode(versionCode);
                    reportBean.setVersionName(versionName);

                    listReports.add(reportBean);
                }

                Map<String, String> bodyMap = new HashMap<String, String>();
                bodyMap.put("package", packageName);
                // The report list is serialized to a JSON string and sent as a string field named
                // "body" next to "package", not as a nested array.
                String body = gson.toJson(listReports);

                bodyMap.put("body", body);

                LogUtils.e("reportadevent", "response -> " + body);

                JSONObject postParamJsonObjects = new JSONObject(bodyMap);

                // The headers from getHeaders below ask for and send JSON encoded as UTF-8.
                final JsonObjectRequest getReportAdRequest = new JsonObjectRequest(JsonObjectRequest.Method.POST, Constants.HTTP_URL_GET_STATISTICS, postParamJsonObjects, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // 服务器返回的数据
                        LogUtils.e("reportadevent", "response -> " + response.toString());
                        PrefStore.putString(MainActivity.this, Constants.HTTP_URL_GET_STATISTICS,
                                "");
                        // Clearing the stored ids after success keeps the next launch from
                        // reporting the same installs again; the queue is then stopped since it
                        // serves this single request.
                        SharedPreferencesUitl.setUserDefaultString(MainActivity.this, "fotoad_installed_app_adid", "");
                        queue.stop();

                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // 服务器返回的请求错误
                        LogUtils.e("reportadevent", volleyError.getMessage() + volleyError);
                        // On error the stored ids stay in place, so the same reports are sent on
                        // the next launch.
                        queue.stop();
                    }
                }) {
                    @Override
                    public Map<String, String> getHeaders() {
                        HashMap<String, String> params = new HashMap<String, String>();
                        params.put("Accept", "application/json");
                        params.put("Content-Type", "application/json; charset=UTF-8");
                        return params;
                    }
                };
                queue.add(getReportAdRequest);

                Analytics.logEvent("推广上报安装不一定是推广带来的安装");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Returns the ad config, preferring the copy cached in preferences and replacing it with the
     * bundled configad.json when it is empty or belongs to another app version.
     */
    private ConfigBean getConfigBean(Context mContext) {
        ConfigBean configBean;
        String configStr = SharedPreferencesUitl.getSharedPreferencesString(mContext, "ad_config_str", "");

        // A null, empty or whitespace-only cache falls back to the bundled asset, which is also
        // written into the cache.
        if (configStr == null || configStr.trim().length() <= 0) {
            configStr = Utils.getStringFromAsset(mContext, "configad.json");
            SharedPreferencesUitl.setSharedPreferencesString(mContext, "ad_config_str", configStr);

            configBean = new Gson().fromJson(configStr, ConfigBean.class);
        } else {
            configBean = new Gson().fromJson(configStr, ConfigBean.class);
            // The config's version field is compared as text with the app's version code; a cached
            // "41" under version code 42 triggers a reload from the asset.
            if (!configBean.getVersion().equalsIgnoreCase(Utils.getVersionCode(mContext) + "")) {
                configStr = Utils.getStringFromAsset(mContext, "configad.json");
                SharedPreferencesUitl.setSharedPreferencesString(mContext, "ad_config_str", configStr);

                configBean = new Gson().fromJson(configStr, ConfigBean.class);
            }
        }

        return configBean;
    }

    /**
     * Requests promotion ads for one ad id and, on success, keeps one at random and starts loading
     * its image.
     */
    private void getAdJson(final String adId) {
        try {
            final RequestQueue queue = Volley.newRequestQueue(MainActivity.this);
            Map<String, String> paramsHashMap = new HashMap();

            String packageName = Utils.getPackageName(MainActivity.this);
            String versionCode = Utils.getVersionCode(MainActivity.this) + "";
            String versionName = Utils.getVersionName(MainActivity.this) + "";

            String installationId = SharedPreferencesUitl.getUserDefaultStringForUUID(MainActivity.this, "installationId", null);

            paramsHashMap.put("package", packageName);
            paramsHashMap.put("version", versionCode);
            paramsHashMap.put("installationId", installationId);
            paramsHashMap.put("adId", adId);
            // Asks the server for up to 10 ads in one response.
            paramsHashMap.put("size", "10");

            JSONObject postParamJsonObjects = new JSONObject(paramsHashMap);

            // Both callbacks stop the queue first, since it was created for this single request.
            final JsonObjectRequest getPromotionAdRequest = new JsonObjectRequest(JsonObjectRequest.Method.POST, Constants.HTTP_URL_GET_PROMOTION, postParamJsonObjects, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    // 服务器返回的数据

                    queue.stop();
                    try {
                        LogUtils.e("FotoNativeAdLog", "JSON:" + response.toString());

                        Gson gson = new Gson();
                        Type type = new TypeToken<NativeAds>() {
                        }.getType();

                        // Malformed JSON raises JsonSyntaxException, which is caught below, so
                        // nativeAd keeps its previous value.
                        NativeAds nativeAds = gson.fromJson(response.toString(), type);

                        if (nativeAds != null && nativeAds.getData() != null) {
                            List<NativeAd> nativeds = nativeAds.getData();
                            if (nativeds != null && nativeds != null && nativeds.size() > 0) {
                                int size = nativeds.size();
                                // nextInt(size) gives an index from 0 to size minus 1; with 3 ads
                                // any of indexes 0, 1 or 2 can be chosen.
                                int index = new Random().nextInt(size);
                                nativeAd = nativeds.get(index);

                            }

                            // The image is loaded only once an ad has been chosen; the dialog
                            // waits for that load.
                            if (nativeAd != null)
                            {
                                preloadingFotoAdRes(nativeAd);
                            }
                        }
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    // 服务器返回的请求错误
                    queue.stop();
                    LogUtils.e("", volleyError.getMessage());
                }
            }) {
                @Override
                public Map<String, String> getHeaders() {
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("Accept", "application/json");
                    params.put("Content-Type", "application/json; charset=UTF-8");
                    return params;
                }
            };

            queue.add(getPromotionAdRequest);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Downloads the ad image with Picasso, writes it as a PNG under the app's DCIM "fotoad"
     * folder, and then signals the handler to show the dialog.
     */
    private void preloadingFotoAdRes(final NativeAd nativeAd) {
        String adImage = nativeAd.getImageUrl();

        final String url = adImage;

        // Only a successful load leads on to the dialog; onBitmapFailed and onPrepareLoad do
        // nothing.
        promotionTarget = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                // The file name is a hash of the image URL, so the same URL always maps to the
                // same file.
                String filename = Utils.hashKeyForDisk(url) + ".png";
                File file = Utils.getDCIMFile(MainActivity.this, "/fotoad/", filename);


                FileOutputStream out = null;
                try {
                    out = new FileOutputStream(file);
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    BitmapUtils2.closeQuietly(out);
                }

                // Sent after the write attempt whether or not the file was written, since write
                // errors are caught above.
                mHandler.sendEmptyMessage(1);
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {

            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {

            }
        };
        // Picasso loads asynchronously and calls the target back on the main thread when the image
        // is ready.
        Picasso.with(MainActivity.this).load(url).into(promotionTarget);
    }

}
