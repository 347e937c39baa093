/*
 * Main screen: a side drawer of settings entries plus a bottom-tab pager of theme and wallpaper
 * pages, with a third recommendation page only when no purchase is recorded. onCreate runs the
 * setup in a fixed order: initView binds views, initDate fills fragmentList and mTitles, and
 * initVP builds the tabs from them. A launch counter kept in preferences gates the rate dialog
 * from the third open and the promotion dialog from the sixth. The promotion path chains
 * getConfigBean, getAdJson, preloadingFotoAdRes and a mHandler message that finally shows the
 * dialog. EventBus AppLockEvent posts switch pages or refresh the purchase flag, and onDestroy
 * releases the listeners, ad managers and caches set up here.
 */
package com.brinedor.locker.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.crashlytics.android.Crashlytics;
import com.flurry.android.FlurryAgent;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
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
import com.brinedor.adcommon.interstitial.AdInterstitialManagerFactory;
import com.brinedor.comlib.TCommUtil;
import com.brinedor.locker.LockerApplication;
import com.brinedor.locker.R;
import com.brinedor.locker.UsageEventLogger;
import com.brinedor.locker.Utils.AppUtils;
import com.brinedor.locker.Utils.BitmapUtils2;
import com.brinedor.locker.Utils.CustomToast;
import com.brinedor.locker.Utils.ViewUtils;
import com.brinedor.locker.adapter.MainAdapter;
import com.brinedor.locker.analytics.EventLogger;
import com.brinedor.locker.applock.InitApplockPasswordActivity;
import com.brinedor.locker.applock.MainToAppLockPasswordActivity;
import com.brinedor.locker.applock.model.AppLockEvent;
import com.brinedor.locker.applock.model.TabEntity;
import com.brinedor.locker.common.AppConstants;
import com.brinedor.locker.common.SharedPreferencesUtil;
import com.brinedor.locker.dialog.UnlockTypeSelectTipDialog;
import com.brinedor.locker.location.LocationManager;
import com.brinedor.locker.theme.CallThemeManager;
import com.brinedor.locker.views.FiveRateDialog;
import com.brinedor.locker.views.NoScrollViewPager;
import com.brinedor.locker.views.ThemesRecommFramgent;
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
import java.util.Map;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * The activity is its own click and checked-change listener, so onClick and onCheckedChanged
 * branch on the view id.
 */
public class MainNewActivity extends FullscreenActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private static final String TAG = MainNewActivity.class.getSimpleName();
    /**
     * Stays null until a promotion response arrives; getAdJson sets it to a random entry and
     * mHandler passes it to the dialog.
     */
    NativeAd nativeAd = null;
    /**
     * Request code that dealPassword passes to PasswordDetailActivity and onActivityResult matches
     * before opening SetPasswordActivity.
     */
    public static final int validatePassowrd = 100;
    private DrawerLayout drawerLayout;
    private ImageView imgMenu;
    private RelativeLayout relNotification;
    private RelativeLayout relWeather;
    private RelativeLayout relApplock;
    private RelativeLayout relPassword;
    private RelativeLayout relSetting;
    private RelativeLayout relRateUs;
    private RelativeLayout relPrivavy;
    private RelativeLayout relRemoveAd;
    private SwitchCompat sbChargingScreen;
    private TextView txtAppName;
    private TextView txtNotification;
    private TextView txtWeather;
    private TextView txtApplock;
    private TextView txtCharging;
    private TextView txtPassword;
    private TextView txtOther;
    private TextView txtFiveStart;
    private TextView txtPrivavy;
    private TextView txtPurchase;
    private TextView txtMainName;

    private AssetManager assets;
    private NoScrollViewPager pager;
    private CommonTabLayout mTabLayout;
    /**
     * Time of the last back press that showed the exit toast; starting at 0 means the first press
     * always shows the toast.
     */
    private long mExitTime;
    /**
     * Counter key incremented once per onCreate by doAppDidActivieAction, separate from
     * AppConstants.openMainActivityNumber, which initDate increments and the dialog gates read.
     */
    private static final String appOpenedTimesKey = "appOpenedTimesLocker";
    /**
     * Preference counter that lets the theme cache purge in doAppDidActivieAction run only once
     * per install.
     */
    private static final String refreshNewThemeKey = "refreshNewThemeKey";
    /**
     * Page fragments in tab order, built in initDate and handed to MainAdapter; index i must match
     * mTitles[i] and the icon arrays.
     */
    private ArrayList<Fragment> fragmentList;
    /**
     * Read in onCreate before initDate and decides whether the third page exists; later refreshes
     * in onMessageEvent do not rebuild the pages.
     */
    private boolean isVIP = false;


    /**
     * Resolved in onCreate and reused in onDestroy so the same interstitial position's manager is
     * destroyed.
     */
    String interstitial_positionid;

    private BroadcastReceiver receiverProgressBarDown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        interstitial_positionid = getString(R.string.ad_position_piplocker_a_interstitial);
        // One try covers both Crashlytics setup and the purchase read, so any failure leaves isVIP
        // false and the recommendation page is added.
        try {
        //Crashlytics
        Fabric.with(MainNewActivity.this, new Crashlytics());
            isVIP = SharedPreferencesUtil.getBoolean2(AppConstants.hasPurchase,false);
        } catch (Throwable e) {

        }
        // The order matters: initDate styles views found by initView, and initVP reads the mTitles
        // and fragmentList that initDate creates.
        setContentView(R.layout.activity_main_new);
        initView();
        initDate();
        initVP();

        doAppDidActivieAction();

        UsageEventLogger.logMainActivityOpened();
        UsageEventLogger.logCountryAndLanguage(MainNewActivity.this);
        // initDate has already counted this open, so on the third launch the stored count is 3 and
        // the rate dialog can appear.
        initDealFiveRate();
        // With ads enabled, the promotion check needs the same counter at 6 or more, that is, from
        // the sixth open.
        if (!WeatherSettings.isAdClosed()) {
            showPromotionTipDialog();
        }
        initPOPUP();
        // The check prevents a second registration, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        try {
            // The purchase object is kept in a field so onDestroy can release its helper; a
            // failure here is logged and does not stop the launch.
            purchaseActivity = new PurchaseActivity();

            purchaseActivity.CheckPurchase(MainNewActivity.this);
        }catch (Throwable e){
            e.printStackTrace();
        }
        try {
            // Both calls share one try, so an exception while fetching the ad config also skips
            // the install report.
            AdManager.instance(this).fetchAdConfigInfo();
            reportAdInstallEvent();
        } catch (Exception e) {
            e.printStackTrace();
        }
        //记录新包激活事件
        EventLogger.logEvent("NEWPIP_MAIN_ACTVITY_OPENTIME_" + TCommUtil.getVersion(this));


    }

    private String[] mTitles;


    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();

    /**
     * Icons are indexed in parallel with mTitles; only the first mTitles.length entries are used,
     * so two of the three when a purchase is recorded.
     */
    private int[] mIconUnselectIds = {
            R.mipmap.icon_themes_uncheck,R.mipmap.icon_wallpaper_uncheck, R.mipmap.icon_featured_uncheck};
    private int[] mIconSelectIds = {
            R.mipmap.icon_themes_selected, R.mipmap.icon_wallpaper_selected, R.mipmap.icon_featured_selected};


    /**
     * 初始化底部ViewPager
     */
    private void initVP() {
        // Builds one tab per title, pairing each with its selected and unselected icon at the same
        // index.
        for (int i = 0; i < mTitles.length; i++) {
            mTabEntities.add(new TabEntity(mTitles[i], mIconSelectIds[i], mIconUnselectIds[i]));
        }
        mTabLayout.setTabData(mTabEntities);
        mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // A tab tap moves the pager, and onPageSelected below moves the tab back, so the
                // two stay in sync whichever one changes first.
                pager.setCurrentItem(position);
            }
            @Override
            public void onTabReselect(int position) {

            }
        });
        MainAdapter mAdapter = new MainAdapter(getSupportFragmentManager(), fragmentList, mTitles);
        pager.setAdapter(mAdapter);
        // A limit of 2 keeps every page alive: from page 0, pages 1 and 2 are both retained, so
        // switching tabs does not recreate fragments.
        pager.setOffscreenPageLimit(2);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                mTabLayout.setCurrentTab(position);

                // The header title follows the page, including page changes made through
                // setCurrentItem in onMessageEvent.
                txtMainName.setText(mTitles[position]);

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        pager.setCurrentItem(0);
    }

    private void initPOPUP() {
        // The prompt needs the popup permission to be missing and ShowPOPUPFlag to be unset.
        // Either button sets the flag, so the prompt is answered at most once. Dismissing it
        // without a button leaves the flag false, and it shows again on the next create.
        if(!AppUtils.isPopupPermissionGranted(this) && !SharedPreferencesUtil.getBoolean2("ShowPOPUPFlag",false)){
            AlertDialog.Builder builder  = new AlertDialog.Builder(MainNewActivity.this);
            builder.setMessage(R.string.tv_pop_up)
                    .setPositiveButton(R.string.set_now, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ViewUtils.openPopupPermissionSettings(MainNewActivity.this);
                            SharedPreferencesUtil.putBoolean("ShowPOPUPFlag",true);
                        }
                    }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    SharedPreferencesUtil.putBoolean("ShowPOPUPFlag",true);
                }
            });
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        }
    }

    private void initDate() {

        boolean isOpenChargingPage = WeatherSettings.isChargingLockScreenEnabled();
        // Shows the stored charging-lock setting; onCheckedChanged writes user changes back.
        sbChargingScreen.setChecked(isOpenChargingPage);

        try {
            EventLogger.logEvent("NEWPIP_MAIN_ACTVITY_OPENTIME");
            //统计用户开启MaintActivity的次数
            int i = SharedPreferencesUtil.getInt2(AppConstants.openMainActivityNumber, 0);
            SharedPreferencesUtil.putInt(AppConstants.openMainActivityNumber, i + 1);
        } catch (Throwable e) {
            e.printStackTrace();
        }


        //字库
        assets = getAssets();

        // One font for the two title texts and another for the drawer entry labels.
        Typeface typeface1 = Typeface.createFromAsset(assets, "fonts/NTR-Regular.ttf");
        txtAppName.setTypeface(typeface1);
        txtMainName.setTypeface(typeface1);

        Typeface typeface = Typeface.createFromAsset(assets, "fonts/Rubik-Regular.ttf");
        txtNotification.setTypeface(typeface);
        txtWeather.setTypeface(typeface);
        txtApplock.setTypeface(typeface);
        txtCharging.setTypeface(typeface);
        txtPassword.setTypeface(typeface);
        txtOther.setTypeface(typeface);
        txtFiveStart.setTypeface(typeface);
        txtPrivavy.setTypeface(typeface);
        txtPurchase.setTypeface(typeface);

        // Insertion order fixes the page indices: 0 themes, 1 wallpaper, 2 recommendations (added
        // only without a purchase), which onMessageEvent's pageIndex relies on.
        fragmentList = new ArrayList<>();
        fragmentList.add(MagThemeVPFramgent.getNewFragement(this));
        fragmentList.add(WallpaperVPFramgent.getNewFragement(this));
        // With a purchase, two titles and two fragments are created, so initVP builds two tabs and
        // the pager has two pages.
        if(isVIP){
            mTitles = new String[]{getResources().getString(R.string.themes), getResources().getString(R.string.wallpaper)};

        }else{
            mTitles = new String[]{getResources().getString(R.string.themes), getResources().getString(R.string.wallpaper), getResources().getString(R.string.recommend_app)};
            fragmentList.add(ThemesRecommFramgent.getNewFragement(this));
        }

    }

    PurchaseActivity purchaseActivity;

    /**
     * Must follow setContentView, because each findViewById looks up the inflated
     * activity_main_new layout.
     */
    private void initView() {
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        imgMenu = (ImageView) findViewById(R.id.iv_open_menu);
        relNotification = (RelativeLayout) findViewById(R.id.rel_notification);
        relWeather = (RelativeLayout) findViewById(R.id.rel_weather);
        relApplock = (RelativeLayout) findViewById(R.id.rel_applock);
        sbChargingScreen = (SwitchCompat) findViewById(R.id.sb_btn);
        relPassword = (RelativeLayout) findViewById(R.id.rel_password);
        relSetting = (RelativeLayout) findViewById(R.id.rel_other);
        relRateUs = (RelativeLayout) findViewById(R.id.rl_menu_best);
        relPrivavy = (RelativeLayout) findViewById(R.id.rl_menu_privavy);
        relRemoveAd = (RelativeLayout) findViewById(R.id.rl_menu_purchase);


        txtAppName = (TextView) findViewById(R.id.app_name);
        txtNotification = (TextView) findViewById(R.id.txt_notification);
        txtWeather = (TextView) findViewById(R.id.txt_weather);
        txtApplock = (TextView) findViewById(R.id.txt_applock);
        txtCharging = (TextView) findViewById(R.id.txt_charging);
        txtPassword = (TextView) findViewById(R.id.txt_password);
        txtOther = (TextView) findViewById(R.id.txt_other);
        txtFiveStart = (TextView) findViewById(R.id.txt_five_start);
        txtPrivavy = (TextView) findViewById(R.id.tv_privavy);
        txtPurchase = (TextView) findViewById(R.id.tv_purchase);

        txtMainName = (TextView) findViewById(R.id.txt_main_name);

        mTabLayout = (CommonTabLayout) findViewById(R.id.tl_2);
        pager = (NoScrollViewPager) findViewById(R.id.pager);




        // Every drawer entry and the menu icon route to the shared onClick below.
        drawerLayout.setOnClickListener(this);
        imgMenu.setOnClickListener(this);
        relNotification.setOnClickListener(this);
        relWeather.setOnClickListener(this);
        relApplock.setOnClickListener(this);
        relPassword.setOnClickListener(this);
        relSetting.setOnClickListener(this);
        relRateUs.setOnClickListener(this);
        relPrivavy.setOnClickListener(this);
        relRemoveAd.setOnClickListener(this);

        sbChargingScreen.setOnCheckedChangeListener(this);

    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

        // Only the charging switch is wired to this listener, so sb_btn is the only case.
        switch (compoundButton.getId()) {
            case R.id.sb_btn:
                // Persists the new state, then logs it with the boolean as a "value" attribute.
                WeatherSettings.setChargingLockScreenEnabled(b);
                HashMap<String, String> eventDictionary = new HashMap<>();
                eventDictionary.put("value", String.valueOf(b));
                EventLogger.logEventWithAttributes("NEWPIP_CLOSE_CHARGEPROTECT", eventDictionary);
                break;
        }

    }

    @Override
    public void onClick(View view) {

        HashMap<String, String> eventDictionary = new HashMap<>();

        // Each case opens its screen and records a label; the single event after the switch
        // carries that label.
        switch (view.getId()) {
            case R.id.iv_open_menu:
                // The menu icon opens the drawer from the start edge, which is left or right
                // depending on layout direction.
                drawerLayout.openDrawer(Gravity.START);
                break;
            case R.id.rel_notification:
                dealNotification();
                eventDictionary.put("value", "通知");
                break;
            case R.id.rel_weather:
                dealWeather();
                eventDictionary.put("value", "天气");
                break;
            case R.id.rel_applock:
                dealAppLock();
                eventDictionary.put("value", "AppLock设置");
                break;
            case R.id.rel_password:

                dealPassword();
                eventDictionary.put("value", "密码设置");
                break;
            case R.id.rel_other:
                dealSetUp();
                eventDictionary.put("value", "其他设置");
                break;
            case R.id.rl_menu_best:
                dealBest();
                eventDictionary.put("value", "5星评分");
                break;
            case R.id.rl_menu_privavy:
                dealPrivavy();
                eventDictionary.put("value", "隐私");
                break;
            case R.id.rl_menu_purchase:
                dealRemoveAd();
                eventDictionary.put("value", "去广告");
                break;
            case R.id.rel_main_piplock:
                dealPIPTheme();
                eventDictionary.put("value", "主题");
                break;
            case R.id.rel_main_applock:
                dealMainAppLock();
                eventDictionary.put("value", "Applock");
                break;
        }
        // Logged for every click, with an empty attribute map for ids that set no label, such as
        // the menu icon.
        EventLogger.logEventWithAttributes("NEWPIP_MAINPAGE_LOCKSCREEN_CLICK", eventDictionary);

    }

    private void dealRemoveAd() {
        Intent intent = new Intent(this, PurchaseActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.center_scale_in, R.anim.hold);
    }

    private void dealMainAppLock() {
        Intent intent;
        // The InitAppLock flag chooses between the app-lock password entry screen and the
        // first-time setup screen; dealAppLock makes the same choice without the extra logging.
        boolean activeSate = SharedPreferencesUtil.getBoolean2("InitAppLock", false);
        if (activeSate) {
            intent = new Intent(MainNewActivity.this, MainToAppLockPasswordActivity.class);
        } else {
            intent = new Intent(MainNewActivity.this, InitApplockPasswordActivity.class);
        }

        startActivity(intent);
        overridePendingTransition(R.anim.center_scale_in, R.anim.hold);

        UsageEventLogger.logMainAppLockClicked();
        EventLogger.logEvent("NEWPIP_MAINPAGE_APPLOCK_CLICK");
    }

    private void dealPIPTheme() {
        Intent intent = new Intent(this, ThemesNewActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.center_scale_in, R.anim.hold);
        UsageEventLogger.logMainThemeClicked();
    }

    private void dealPrivavy() {
        AppUtils.openUrl("http://www.privacy-site.example/privacy.html", this);
    }


    private void dealBest() {
        // When the Play Store app is installed, the guide toast follows only if opening the
        // listing succeeded; otherwise the listing opens in a browser and the guide is shown
        // regardless.
        String marketUrl = AppUtils.getGooglePlayUrl(MainNewActivity.this);
        if (AppUtils.isAppInstalled(MainNewActivity.this, "com.android.vending")) {
            if (AppUtils.openInGooglePlay(marketUrl, MainNewActivity.this)) {
                openNotificationGuide();
            }
        } else {
            AppUtils.openInBrowser(marketUrl, MainNewActivity.this);
            openNotificationGuide();
        }
    }

    private void dealPassword() {
        // Password settings need an active theme, so without one the user only gets a toast.
        if (CallThemeManager.getInstance().getCurrentTheme() == null) {
            Toast.makeText(MainNewActivity.this, getResources().getString(R.string.choose_a_theme), Toast.LENGTH_SHORT).show();
        } else {
            // Mode 0, the default when nothing is stored, goes straight to SetPasswordActivity.
            // Any other mode first verifies the existing password in PasswordDetailActivity, and
            // onActivityResult continues to SetPasswordActivity on RESULT_OK.
            int passwordModeNow = SharedPreferencesUtil.getInt2(AppConstants.currentPasswordMode, 0);
            if (passwordModeNow == 0) {
                Intent intent = new Intent(this, SetPasswordActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.center_scale_in, R.anim.hold);
            } else {
                PasswordDetailActivity.createPasswordDetailActivity(this, passwordModeNow, true, validatePassowrd);

            }

            UsageEventLogger.logMainPasswordClicked();
        }
    }

    private void dealSetUp() {

        Intent intent = new Intent(this, SetUpActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.center_scale_in, R.anim.hold);
        UsageEventLogger.logMainSettingClicked();
    }

    private void dealAppLock() {
        Intent intent;
        boolean lockScreenState = SharedPreferencesUtil.getBoolean2("InitAppLock", false);
        if (lockScreenState) {
            intent = new Intent(MainNewActivity.this, MainToAppLockPasswordActivity.class);
        } else {
            intent = new Intent(MainNewActivity.this, InitApplockPasswordActivity.class);
        }
        startActivity(intent);
        overridePendingTransition(R.anim.center_scale_in, R.anim.hold);
    }

    private void dealWeather() {
        startActivity(WeatherActivity.getIntent(this, "ACTION_FROM_MainActivity"));
        overridePendingTransition(R.anim.center_scale_in, R.anim.hold);

        UsageEventLogger.logMainWeatherClicked();
    }

    private void dealNotification() {
        Intent intent = new Intent(this, NotificationSetActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.center_scale_in, R.anim.hold);
        UsageEventLogger.logMainNotificationClicked();
    }

    /**
     * 打开通知栏引导
     */
    public void openNotificationGuide() {

        // The Handler is created on the UI thread, so the toast runs there 1000 ms later using the
        // application context rather than this activity.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                CustomToast customToast = new CustomToast(LockerApplication.appContext);
                customToast.show();
            }
        }, 1000);
    }

    /**
     * MAIN thread mode lets the pager calls below touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AppLockEvent event) {

        // Events of type 1 are ignored entirely.
        if (event.type == 1)
            return;
        // Either subscription status only re-reads the purchase flag into isVIP; the pages and
        // tabs stay as built.
        if (!TextUtils.isEmpty(event.status) && event.status.equalsIgnoreCase("subscription_NO")) {
            isVIP = SharedPreferencesUtil.getBoolean2(AppConstants.hasPurchase,false);
            if(isVIP){

            }else{

            }

        }else if (!TextUtils.isEmpty(event.status) && event.status.equalsIgnoreCase("subscription_OK")) {
            isVIP = SharedPreferencesUtil.getBoolean2(AppConstants.hasPurchase,false);
            if(isVIP){

            }else{

            }
        } else {
            // Any other event selects page 0, 1 or 2 by pageIndex, and other indices are ignored.
            // With only two pages, ViewPager clamps index 2 to the last page.
            if (event.pageIndex == 0) {
                pager.setCurrentItem(0);
            } else if (event.pageIndex == 1) {
                pager.setCurrentItem(1);
            } else if (event.pageIndex == 2) {
                pager.setCurrentItem(2);
            }
        }
    }

    /**
     * 结束app
     */
    private void exitApp() {
        // finish comes first so the exit animation below applies to this activity's exit; the
        // releases are wrapped so a failure cannot block it.
        finish();
        try {
            CateLoader.release();
            LocationManager.release();
            ImageLoader.getInstance().clearMemoryCache();
            System.gc();
        } catch (Exception e) {
            e.printStackTrace();
        }


        overridePendingTransition(R.anim.hold, R.anim.fade_out);
    }


    private void initDealFiveRate() {
        // The dialog needs the review flag unset, at least three opens and the Play Store app
        // installed.
        boolean didReview = SharedPreferencesUtil.getBoolean2(AppConstants.hasShowFiveRate, false);
        int i = SharedPreferencesUtil.getInt2(AppConstants.openMainActivityNumber, 0);

        if (!didReview && i >= 3 && AppUtils.isAppInstalled(MainNewActivity.this, "com.android.vending")) {


            FiveRateDialog.Builder builder = new FiveRateDialog.Builder(this);
            builder.setNegativeButton(0, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                HashMap<String, String> eventDictionary = new HashMap<>();
                                eventDictionary.put("Value", "Cancel");
                                FlurryAgent.logEvent("FiveRate", eventDictionary);
                                // Both buttons log the choice to Flurry and the app's own logger,
                                // and logging errors are swallowed so the dialog still closes.
                                EventLogger.logEventWithAttributes("FiveRate", eventDictionary);
                            } catch (Throwable e) {

                            }


                        }
                    });
            builder.setPositiveButton(1, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                            try {
                                AppUtils.openInGooglePlay(AppUtils.getGooglePlayUrl(MainNewActivity.this), MainNewActivity.this);
                                HashMap<String, String> eventDictionary = new HashMap<>();
                                eventDictionary.put("Value", "Go");
                                FlurryAgent.logEvent("FiveRate", eventDictionary);
                                EventLogger.logEventWithAttributes("FiveRate", eventDictionary);
                            } catch (Throwable e) {

                            }


                        }
                    });
            builder.show();
            // The flag is set as soon as the dialog is shown, so it appears at most once whichever
            // button is pressed, or if none is.
            SharedPreferencesUtil.putBoolean(AppConstants.hasShowFiveRate, true);


        }

    }

    private void showPromotionTipDialog() {
        int i = SharedPreferencesUtil.getInt2(AppConstants.openMainActivityNumber, 0);
        // The promotion flag is written only when the dialog actually appears in mHandler, so a
        // config or network failure leads to another try on the next eligible open.
        if (i >= 6 && !PrefStore.getBoolean(MainNewActivity.this, "show_Promotion_dialog", false)) {

            try {
                String id = null;
                ConfigBean configBean = getConfigBean(MainNewActivity.this);
                // Looks up the alert-dialog ad position in the parsed config map; a missing
                // position leaves id null and nothing is fetched.
                PostionAdBean postionAdBean = (PostionAdBean) configBean.getList().get(getString(R.string.ad_position_piplocker_alert_dialog));
                if (postionAdBean != null) {
                    List<PlatformBean> platformBeanList = postionAdBean.getPlatform();
                    // Only the first platform and its first data entry are used, and only when
                    // that platform's source matches FROM_PROMOTION ignoring case. An empty list
                    // throws here and is caught below.
                    PlatformBean platformBean = platformBeanList.get(0);
                    if (platformBean.getFrom().equalsIgnoreCase(Constants.FROM_PROMOTION)) {

                        PlatformDataBean platformDataBean = platformBean.getData().get(0);
                        id = platformDataBean.getAdid();
                    }
                }
                if (id != null) {
                    getAdJson(id);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


        }

    }

    private void initUnLockType() {
        //满足条件时提示选择解锁方式
        int i = SharedPreferencesUtil.getInt2(AppConstants.openMainActivityNumber, 0);
        // The unlock-type prompt needs more than one open, the prompt flag unset and a stored
        // unlock type other than 1.
        if (i > 1
                && !SharedPreferencesUtil.getBoolean2(AppConstants.unlockTypeFlag, false)
                && SharedPreferencesUtil.getInt2(AppConstants.unlockType, 0) != 1) {
            UnlockTypeSelectTipDialog newFragment = new UnlockTypeSelectTipDialog();
            newFragment.show(getSupportFragmentManager(), "");
            HashMap<String, String> eventDictionary = new HashMap<>();
            eventDictionary.put("value", "show");
            EventLogger.logEventWithAttributes("NEWPIP_UNLOCK_MODE_UPDATE_DAILOG", eventDictionary);
        }

    }


    /**
     * 记录打开次数
     */
    private void doAppDidActivieAction() {
        int appOpenedTimes = SharedPreferencesUtil.getInt2(appOpenedTimesKey, 0);
        // Read, increment, write: a missing key starts at 0, so the first open stores 1.
        appOpenedTimes++;
        SharedPreferencesUtil.putInt(appOpenedTimesKey, appOpenedTimes);

        int hasrefreshNewTheme = SharedPreferencesUtil.getInt2(refreshNewThemeKey, 0);
        // Runs once: the counter goes from 0 to 1 here, and later opens find 1, which is not below
        // 1.
        if (hasrefreshNewTheme < 1) {
            hasrefreshNewTheme++;
            SharedPreferencesUtil.putInt(refreshNewThemeKey, hasrefreshNewTheme);

            //主题:清楚缓存_1
            ImageLoader.getInstance().getDiskCache().remove("assets://theme_" + 0 + "/theme_" + 0 + "_icon.jpg");
            ImageLoader.getInstance().getDiskCache().remove("assets://theme_" + 0 + "/wallpaper.jpg");
            ImageLoader.getInstance().getDiskCache().remove("assets://theme_" + 2 + "/theme_" + 2 + "_icon.jpg");
            ImageLoader.getInstance().getDiskCache().remove("assets://theme_" + 2 + "/wallpaper.jpg");
            ImageLoader.getInstance().getDiskCache().remove("assets://theme_" + 4 + "/theme_" + 4 + "_icon.jpg");
            ImageLoader.getInstance().getDiskCache().remove("assets://theme_" + 4 + "/wallpaper.jpg");

        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Closing the drawer on pause means the activity reappears with the drawer shut.
        drawerLayout.closeDrawers();

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Completes the verify-then-change flow started in dealPassword; a cancelled or failed
        // verification opens nothing.
        if (resultCode == RESULT_OK && requestCode == validatePassowrd) {
            Intent intent = new Intent(this, SetPasswordActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.fade_in, R.anim.hold);
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // A press more than 2000 ms after the last toast shows the toast again; a press within
            // 2000 ms exits. For example, presses at 10000 and 11500 ms give a difference of 1500,
            // so the app exits. Both paths consume the key.
            if ((System.currentTimeMillis() - mExitTime) > 2000) {
                Toast.makeText(MainNewActivity.this, getResources().getString(R.string.exit_app), Toast.LENGTH_SHORT).show();
                mExitTime = System.currentTimeMillis();
                return true;
            } else {
                exitApp();
                return true;
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }


    @Override
    protected void onDestroy() {
        // All cleanup shares one try, so an exception skips the remaining steps in this block; the
        // interstitial teardown has its own try so it still runs.
        super.onDestroy();

        try {
            // Pairs with the registration in onCreate, so no further AppLockEvent reaches this
            // activity.
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
            // Releases the purchase helper created in onCreate and drops the reference.
            if (purchaseActivity != null) {
                purchaseActivity.destoryHelper();
                purchaseActivity.finish();
                purchaseActivity = null;
            }
            if (sbChargingScreen != null) {
                sbChargingScreen = null;
            }
            if (receiverProgressBarDown != null) {
                unregisterReceiver(receiverProgressBarDown);
                receiverProgressBarDown = null;
            }
            if (fragmentList != null) {
                fragmentList.clear();
            }
            if (mHandler != null) {
                // Removes any pending what=1 message, so the promotion dialog cannot be triggered
                // after destruction.
                mHandler.removeCallbacksAndMessages(null);
            }

            // Clears the ad manager's maps and state, then Glide's memory cache and app-level
            // resources.
            AdManager.instance(this).clearnMaps();
            AdManager.instance(this).clear();
            AdManager.instance(this).destory();
            com.bumptech.glide.Glide.get(LockerApplication.getAppContext()).clearMemory();
            AppUtils.cleanUp(this);
            System.gc();
        } catch (Throwable e) {
            e.printStackTrace();
        }




        try {
            // Destroys the interstitial manager for this activity's position id and then clears
            // the factory's static instance field.
            AdInterstitialManagerFactory.instance(this, interstitial_positionid).facotryInterstitialAdManager().destory();
            AdInterstitialManagerFactory.instance = null;
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    //广告图片缓存完成后显示推广对话框
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    try {
                        // Skips the dialog if the activity is finishing; the flag is written only
                        // after show, so a skipped dialog is offered again on a later launch.
                        if (!MainNewActivity.this.isFinishing()) {
                            AdTipDialogFragment newFragment = new AdTipDialogFragment();
                            newFragment.setNativeAd(nativeAd);
                            newFragment.show(MainNewActivity.this.getSupportFragmentManager(), "test");
                            PrefStore.putBoolean(MainNewActivity.this, "show_Promotion_dialog", true);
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

    private void reportAdInstallEvent() {
        try {
            // A fresh queue per call; every path stops it, either in a response callback or at
            // once when nothing is stored.
            final RequestQueue requestQueue = Volley.newRequestQueue(this);

            // JSON list of ad and position ids saved by the ad library; the default empty string
            // means nothing to report.
            String saveAdIdsStr = SharedPreferencesUitl.getUserDefaultString(this, "fotoad_installed_app_adid", "");
            if (saveAdIdsStr != null && saveAdIdsStr.length() > 0) {
                Gson gson = new Gson();
                Type type = new TypeToken<ArrayList<AdIdPositionIdBean>>() {
                }.getType();
                // Each saved pair becomes one install ReportBean, with the shared ids and version
                // read once before the loop and a timestamp taken per entry.
                List<AdIdPositionIdBean> saveAdArryList = gson.fromJson(saveAdIdsStr.toString(), type);
                List<ReportBean> list = new ArrayList<ReportBean>();

                String packageName = Utils.getPackageName(this);
                String versionCode = Utils.getVersionCode(this) + "";
                String versionName = Utils.getVersionName(this) + "";
                String installationId = SharedPreferencesUitl.getUserDefaultStringForUUID(this, "installationId", null);
                String universalId = SharedPreferencesUitl.getUserDefaultStringForUUID(this, "universalId", null);
                for (int i = 0; i < saveAdArryList.size(); i++) {

                    ReportBean reportBean = new ReportBean();
                    reportBean.setAction("install");
                    reportBean.setAdId(saveAdArryList.get(i).getAdId());
                    reportBean.setAdPositionId(saveAdArryList.get(i).getAdPositionId());
                    reportBean.setFrom(Constants.FROM_PROMOTION);
                    reportBean.setInstallationId(installationId);
                    reportBean.setTimestamp(System.currentTimeMillis() + "");
                    reportBean.setUniversalId(universalId);
                    reportBean.setVersionCode(versionCode);
                    reportBean.setVersionName(versionName);

                    list.add(reportBean);
                }


                // The body field holds the report list serialized to a JSON string rather than a
                // nested array, for example {"package":"…","body":"[{…}]"}.
                Map<String, String> json = new HashMap<String, String>();
                json.put("package", packageName);
                String reportStr = gson.toJson(list);
                json.put("body", reportStr);
                LogUtils.e("reportadevent", "response -> " + reportStr);
                JSONObject jsonObject = new JSONObject(json);


                JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, Constants.HTTP_URL_GET_STATISTICS, jsonObject, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        LogUtils.e("reportadevent", "response -> " + response.toString());
                        // A successful response clears the stored ids so the same installs are not
                        // reported again; after an error they are kept for the next create.
                        PrefStore.putString(MainNewActivity.this, Constants.HTTP_URL_GET_STATISTICS, "");
                        SharedPreferencesUitl.setUserDefaultString(MainNewActivity.this, "fotoad_installed_app_adid", "");
                        requestQueue.stop();


                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {


                        LogUtils.e("reportadevent", error.getMessage() + error);
                        requestQueue.stop();

                    }
                }) {
                    @Override
                    public Map<String, String> getHeaders() {
                        // Declares a JSON request and response in UTF-8.
                        HashMap<String, String> headers = new HashMap<>(2);
                        headers.put("Accept", "application/json");
                        headers.put("Content-Type", "application/json; charset=UTF-8");
                        return headers;
                    }
                };
                requestQueue.add(request);
                // This analytics event is logged when the request is queued, not when the server
                // confirms it.
                Analytics.logEvent("推广上报安装不一定是推广带来的安装");
            } else {
                requestQueue.stop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 读取本地ConfigJSON文件
     */
    private ConfigBean getConfigBean(Context context) {
        // Prefers the config cached in preferences. An empty cache, or one whose version differs
        // from the app's version code (say cached 12 with app 13), is replaced by the bundled
        // configad.json, which is written back to the cache.
        String configJSON = SharedPreferencesUitl.getSharedPreferencesString(context, "ad_config_str", "");
        ConfigBean configBean = null;


        if (configJSON == null || configJSON.trim().length() <= 0) {
            configJSON = Utils.getStringFromAsset(context, "configad.json"); //使用本地的configad.json 配置信息
            SharedPreferencesUitl.setSharedPreferencesString(context, "ad_config_str", configJSON);
            configBean = new Gson().fromJson(configJSON, ConfigBean.class);
        } else {
            configBean = new Gson().fromJson(configJSON, ConfigBean.class);
            if (!configBean.getVersion().equalsIgnoreCase(Utils.getVersionCode(context) + "")) {
                //如果本地配置版本与当前程序不一致，则使用本地的
                configJSON = Utils.getStringFromAsset(context, "configad.json");
                SharedPreferencesUitl.setSharedPreferencesString(context, "ad_config_str", configJSON);

                configBean = new Gson().fromJson(configJSON, ConfigBean.class);
            }
        }
        return configBean;
    }

    /**
     * 网络下载广告内容
     */
    private void getAdJson(String adId) {
        try {
            // The request asks the promotion endpoint for up to 10 ads for this package, version,
            // installation id and ad id.
            final RequestQueue requestQueue = Volley.newRequestQueue(this);

            Map<String, String> json = new HashMap<String, String>();
            String packageName = Utils.getPackageName(this);
            String versionCode = Utils.getVersionCode(this) + "";
            String versionName = Utils.getVersionName(this) + "";
            String installationId = SharedPreferencesUitl.getUserDefaultStringForUUID(this, "installationId", null);

            json.put("package", packageName);
            json.put("version", versionCode);
            json.put("installationId", installationId);
            json.put("adId", adId);
            json.put("size", "10");
            JSONObject jsonObject = new JSONObject(json);

            JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, Constants.HTTP_URL_GET_PROMOTION, jsonObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        // The queue is stopped before parsing because this single request is all
                        // it serves.
                        requestQueue.stop();
                        LogUtils.e("FotoNativeAdLog", "JSON:" + response.toString());
                        Gson gson = new Gson();
                        Type type = new TypeToken<NativeAds>() {
                        }.getType();
                        NativeAds nativeAds = gson.fromJson(response.toString(), type);


                        if (nativeAds != null && nativeAds.getData() != null) {
                            List<NativeAd> nativeAdList = nativeAds.getData();
                            if (nativeAdList != null) {
                                if (nativeAdList != null && nativeAdList.size() > 0) {
                                    int i = nativeAdList.size();
                                    // nextInt(i) returns 0 to i−1, so with 4 ads any index 0–3 is
                                    // equally likely.
                                    int j = new Random().nextInt(i);
                                    nativeAd = nativeAdList.get(j);
                                }
                            }


                            if (nativeAd != null) {
                                // The dialog is not shown from here; it waits until the image is
                                // downloaded and saved.
                                preloadingFotoAdRes(nativeAd);
                            }
                        }
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                    // On failure nativeAd stays null, so no dialog appears and the shown flag
                    // stays unset.
                    requestQueue.stop();
                    LogUtils.e("", error.getMessage());

                }
            }) {
                @Override
                public Map<String, String> getHeaders() {
                    HashMap<String, String> headers = new HashMap<>(2);
                    headers.put("Accept", "application/json");
                    headers.put("Content-Type", "application/json; charset=UTF-8");
                    return headers;
                }
            };
            requestQueue.add(request);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private Target promotionTarget;

    private void preloadingFotoAdRes(NativeAd nativeAd) {

        // The image URL also keys the saved file, through its disk hash.
        final String url = nativeAd.getImageUrl();

        // Picasso keeps targets only weakly, so the target is held in a field until it is called.
        promotionTarget = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                String key = Utils.hashKeyForDisk(url);
                // Saves the image as <hash>.png in a fotoad folder under the DCIM location
                // returned by Utils.getDCIMFile; for PNG the quality value 100 is ignored, since
                // the format is lossless.
                File file = Utils.getDCIMFile(MainNewActivity.this, "/fotoad/", key + ".png");
                FileOutputStream out = null;
                try {
                    out = new FileOutputStream(file);
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Closes the stream whether or not compression succeeded.
                    BitmapUtils2.closeQuietly(out);
                }
                // The message is sent even if writing the file failed, because the dialog takes
                // nativeAd directly.
                mHandler.sendEmptyMessage(1);

            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {

            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {

            }
        };
        // Picasso loads asynchronously and calls the target on the main thread, so the file write
        // above runs on the UI thread.
        Picasso.with(this).load(url).into(promotionTarget);
    }

}
