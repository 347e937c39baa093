/*
 * Runs the weather screen: a ViewPager of city pages whose title follows the selected page, with
 * buttons leading to the alarm clock, settings and city editing. onCreate logs the launch source
 * taken from the intent action and binds the views with ButterKnife. It then sets up the pager
 * adapter and subscribes to the RxBus. The presenter, injected through initializeInjector, is
 * attached in onPostCreate and fills the pager through loadPagers. After that, city additions,
 * deletions and renames and feature toggles arrive as Message2 events handled in regiseterEvent.
 * Both Rx subscriptions end at DESTROY, which is also where the presenter is detached.
 */
package com.brinedor.locker.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import com.brinedor.locker.R;
import com.brinedor.locker.analytics.EventLogger;
import com.brinedor.weather.api.WeatherRepository;
import com.brinedor.weather.api.model.WeatherModel;
import com.brinedor.weather.api.model.WeatherPager;
import com.brinedor.weather.base.BaseActivity;
import com.brinedor.weather.base.format.Analytics;
import com.brinedor.weather.base.format.NetworkUtils;
import com.brinedor.weather.base.format.TimeFormat;
import com.brinedor.weather.base.message.Message2;
import com.brinedor.weather.base.message.RxBus;
import com.brinedor.weather.presenter.PagerListPresenter;
import com.brinedor.weather.settings.WeatherSettings;
import com.brinedor.weather.view.acitivity.AlarmClockActivity;
import com.brinedor.weather.view.acitivity.EditLocationsActivity;
import com.brinedor.weather.view.acitivity.NavigationViewContainer;
import com.brinedor.weather.view.acitivity.OtherSettingActivity;
import com.brinedor.weather.view.adapter.MainPagerAdapter;
import com.brinedor.weather.view.PagerListView;
import com.brinedor.weather.view.dialog.AlarmClockTipDialogFragment;
import com.brinedor.weather.view.dialog.CloseFeatureDialogFragment;
import com.brinedor.weather.view.dialog.FiveRateTipDialogFragment;
import com.brinedor.weather.view.dialog.NotificationTipDialogFragment;
import com.brinedor.weather.view.dialog.WeatherBallTipDialogFragment;
import com.brinedor.weather.view.dialog.WidgetTipDialogFragment;
import com.brinedor.weather.view.dialog.tips.BaseTipDialogFragment;
import com.brinedor.weather.view.dialog.tips.TipDialogManager;
import com.brinedor.weather.view.floatball.FloatWindowService;
import com.brinedor.weather.view.widget.ZoomOutPageTransformer;
import com.trello.rxlifecycle.android.ActivityEvent;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import javax.inject.Inject;

/**
 * Implements PagerListView so the presenter can push pages, errors and the update prompt back into
 * this activity.
 */
public class WeatherActivity extends BaseActivity implements PagerListView {

	/**
	 * Launch-source actions: getIntent(Context, String) stores one as the intent action and
	 * handleIntent turns it into an analytics label.
	 */
	public static final String ACTION_FROM_NOTIFICATION_PUSH   = "ACTION_FROM_NOTIFICATION_PUSH";
	public static final String ACTION_FROM_MainActivity        = "ACTION_FROM_MainActivity";
	public static final String ACTION_FROM_WIDGET              = "ACTION_FROM_WIDGET";
	public static final String ACTION_FROM_LAUNCHER            = "ACTION_FROM_LAUNCHER";
	public static final String ACTION_FROM_LOCKER              = "ACTION_FROM_LOCKER";
	public static final String ACTION_FROM_WEATHER_BALL        = "ACTION_FROM_WEATHER_BALL";
	public static final String ACTION_FROM_NOTIFICATION        = "ACTION_FROM_NOTIFICATION";
	public static final String ACTION_FROM_Short               = "ACTION_FROM_Short";
	public static final String ACTION_FROM_CHARING_LOCKER      = "ACTION_FROM_CHARING_LOCKER";
	public static final String ACTION_FROM_EDIT_LOCATION_ACTIVITY = "ACTION_FROM_EDIT_LOCATION_ACTIVITY";

    private static final String TAG = WeatherActivity.class.getSimpleName();
    @Inject
    WeatherRepository apiManager;

    private String  adPrice;
    private boolean isShowAd = false;  // 是否显示广告  true 已经显示 false 没有显示
    private boolean isShowTip = false;  // 是否已显示提示弹窗
    private boolean isScrollToEnd = false;  // 是否滑动到头
    private boolean isADRemoving = false;
    private int adPriceErrorCount = 0;
    private int     requestWindowType = REQUEST_WINDOW_TYPE_NONE;
    @BindView(R.id.container)       CoordinatorLayout   coordinatorLayout;
    @BindView(R.id.appbar_layout)   AppBarLayout        appBarLayout;
    @BindView(R.id.toolbar)         Toolbar     toolbar;
    @BindView(R.id.view_pager)      ViewPager   viewPager;
    @BindView(R.id.tv_location)     TextView    tvLocation;
    @BindView(R.id.drawer_layout)   DrawerLayout    drawerLayout;
    @BindView(R.id.btn_home)        View        btnHome;
    @BindView(R.id.img_add_city)    View        imgAddCity;
    @BindView(R.id.btn_alarm)       View        btnAlarm;
    @BindView(R.id.btn_cancel)      ImageView   cancelImageView;
    /**
     * Created in setupViews; the bus handlers and the page-selection subscriber both read it.
     */
    MainPagerAdapter adapter;

    @Inject
    PagerListPresenter    mainPresenter;
    /**
     * Static, so the flag is shared by every instance; exitBy2Click sets it and a Timer clears it
     * 2000 ms later.
     */
    private static Boolean isExit = false;
    /**
     * The REQUEST_CODE_* and REQUEST_WINDOW_TYPE_* constants are separate groups, so the same
     * number, for example 1, appears in both.
     */
    private static final int REQUEST_CODE_WINDOW_PERMISSION  = 1;
    private static final int REQUEST_WINDOW_TYPE_NONE        = 0;
    private static final int REQUEST_WINDOW_TYPE_LOCK_SCREEN = 1;
    private static final int REQUEST_WINDOW_TYPE_WEATHER_BALL =2;
    private static final int REQUEST_WINDOW_TYPE_QUICK_TOOLS =3;
    private static final int REQUEST_CODE_USAGE_PERMISSION  = 2;
    private static final int REQUEST_CODE_SETTINGS_PERMISSION = 3;
    private static final int REQUEST_WINDOW_TYPE_ALARM_CLOCK = 4;
    @Inject
    RxBus rxBus;
    /**
     * Kept in a field because the okay button's lambda dismisses it, and it is assigned before
     * show() so the lambda always finds it.
     */
    private AlertDialog floatBallDialog;

    @Retention(RetentionPolicy.SOURCE)
    public @interface RequestWindowType{}

    /**
     * NEW_TASK allows starting from a non-activity context such as a widget or service, and
     * SINGLE_TOP reuses an instance already on top of the task instead of stacking another.
     */
    public static Intent getIntent(Context context,String fromWhere) {
        Intent intent = new Intent(context, WeatherActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.setAction(fromWhere);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: handleIntent and initData use no views, ButterKnife.bind must run before
        // setupViews and regiseterEvent because both read bound fields, and the cancel listener is
        // set only after bind.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weather_main);
        // Paired with startTimedEvent in onDestroy, under the same event name.
        Analytics.endTimedEvent("开启weather主app");
        handleIntent();
        initData();

        TimeFormat.resetFormatter();
        ButterKnife.bind(this);
        setupViews();
        regiseterEvent();
        refreshExtensionData();
        Log.i("WeatherActivity","天气快捷方式进入");

        // btn_cancel has no @OnClick handler, so its listener is attached here and simply closes
        // the activity.
        cancelImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Runs on every creation, saving the install and latest version through
     * WeatherSettings.UserPrefs.
     */
    private void initData(){
        WeatherSettings.UserPrefs.saveInstallVersion();
        WeatherSettings.UserPrefs.saveLatestVersion();
    }

    private void refreshExtensionData() {

    }

    /**
     * A null intent or null action logs nothing; an action without a case, such as
     * ACTION_FROM_LAUNCHER, still logs the event, but with an empty attribute map.
     */
    private void handleIntent(){
        Intent intent = getIntent();
        if (intent != null) {
            String action = intent.getAction();
            if (action != null){
                HashMap<String, String> hashMap = new HashMap<>();
                switch (action){
                    // The launcher's own MAIN action is matched here, not ACTION_FROM_LAUNCHER.
                    case Intent.ACTION_MAIN :
                        hashMap.put("value", "从laucher进入");
                        break;

                    case ACTION_FROM_NOTIFICATION :
                        hashMap.put("value", "从通知栏进入");
                        break;

                    case ACTION_FROM_WIDGET :
                        hashMap.put("value", "从widget进入");
                        break;

                    case ACTION_FROM_LOCKER:
                        hashMap.put("value", "从锁屏进入");
                        break;

                    case ACTION_FROM_WEATHER_BALL :
                        hashMap.put("value", "从weatherball进入");
                        break;

                    case ACTION_FROM_NOTIFICATION_PUSH:
                        hashMap.put("value", "从天气消息推送进入");
                        break;

                    case ACTION_FROM_CHARING_LOCKER :
                        hashMap.put("value", "从充电锁屏进入");
                        break;

                    case ACTION_FROM_Short :
                        hashMap.put("value", "从快捷键方式进入");
                        break;

                    case ACTION_FROM_MainActivity :
                        hashMap.put("value", "从主程序进入");
                        break;

                    case ACTION_FROM_EDIT_LOCATION_ACTIVITY :
                        hashMap.put("value", "从编辑城市列表界面进入");
                        break;

                }
                EventLogger.logEventWithAttributes("NEWPIP_WEATHER_LAUCHETIME",hashMap);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!isShowAd) {
            showInterstitialAd();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    private void showTipsDialogDelayed(){

    }

    /**
     * Builds the tip list and shows it at most once per activity instance, skipping when the
     * activity is destroyed; each condition is a lambda, so the settings are read when the manager
     * evaluates it, not when the entry is built.
     */
    private void showTipsDialog(){

        if(isShowTip || isDestryed()) return;
        // Set before any work, so a repeated call returns at the guard above.
        isShowTip = true;

        TipDialogManager tipDialogManager = new TipDialogManager();

        tipDialogManager.addTip(2, new TipDialogManager.TipEntry.Builder(WidgetTipDialogFragment.class)
                .setCondition( ()-> !WeatherSettings.hasWeatherWidget() )
                .build());

        tipDialogManager.addTip(4, new TipDialogManager.TipEntry.Builder(NotificationTipDialogFragment.class)
                .setCondition(()-> !WeatherSettings.isWeatherNotificationEnabled())
                .setListener(new BaseTipDialogFragment.ConfirmListener(){
                    @Override
                    public void onClickConfirm() {
                        Analytics.logEvent("用户引导打开通知栏");
                        // Handled by regiseterEvent's EVENT_CODE_SWITCH_NOTIFICATION case, which
                        // toggles the notification directly when it is off.
                        rxBus.post(new Message2(Message2.EVENT_CODE_SWITCH_NOTIFICATION));
                    }
                })
                .build());

        tipDialogManager.addTip(5, new TipDialogManager.TipEntry.Builder(WeatherBallTipDialogFragment.class)
                .setCondition(()-> !WeatherSettings.isWeatherBallEnabled())
                .build());

        tipDialogManager.addTip(6, new TipDialogManager.TipEntry.Builder(FiveRateTipDialogFragment.class)
                .setCondition(()-> !WeatherSettings.UserPrefs.isFiveRateShown())
                .build());

        // The alarm tip qualifies only when it has not been shown before and the alarm has not yet
        // been used.
        tipDialogManager.addTip(8, new TipDialogManager.TipEntry.Builder(AlarmClockTipDialogFragment.class)
                .setCondition(()-> !(WeatherSettings.UserPrefs.isAlarmTipShown() || WeatherSettings.UserPrefs.isAlarmUsed()))
                .setListener(new BaseTipDialogFragment.ConfirmListener() {
                    @Override
                    public void onClickConfirm() {
                        Analytics.logEvent("通过提示打开天气闹钟");
                        openAlarmClock();
                    }
                })
                .build());

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        int openAppNum = sp.getInt("OPEN_APP_NUM", 0);
        SharedPreferences.Editor editor = sp.edit();
        // Pre-increment makes the stored value and the one passed to show the same: a stored 3
        // becomes 4, 4 is written, and 4 is handed to the manager.
        editor.putInt("OPEN_APP_NUM", ++openAppNum).apply();
        tipDialogManager.show(getSupportFragmentManager(), openAppNum);

    }

    private void showInterstitialAd(){

    }

    @Override
    protected void onDestroy() {
        // Detached before the reference is cleared, so the presenter stops calling back into this
        // view.
        mainPresenter.detachView();
        mainPresenter = null;
        refreshExtensionData();
        Analytics.startTimedEvent("开启weather主app");
        adPrice = null;
        super.onDestroy();
    }

    // Toolbar 设置
    private void setupViews() {

        // The title stays empty because tvLocation carries the city name instead.
        toolbar.setTitle("");
        // Locked closed, so swiping cannot open the drawer and onClickHome's lock check keeps it
        // shut.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        // 设置天气页数据
        adapter = new MainPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        // true asks ViewPager to draw pages in reverse order while the transformer animates them.
        viewPager.setPageTransformer(true,new ZoomOutPageTransformer());

        // pageSelections emits the current item on subscribe and then every later selection;
        // bindUntilEvent ends the stream at DESTROY.
        com.jakewharton.rxbinding.support.v4.view.RxViewPager.pageSelections(viewPager)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(integer -> {
                    if (adapter != null) {
                        tvLocation.setText(adapter.getPageTitle(integer));
                    }
                });
    }

    private ActionBarDrawerToggle setupDrawerToggle() {
        return new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.blank, R.string.blank) {

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                Analytics.logEvent("侧边栏打开");
            }
        };
    }

    private void showChargingLockerTipDialog(){

    }

    /**
     * The setting is saved before the float window service is shown; the changed event is then
     * turned by regiseterEvent into an EVENT_CODE_SWITCH_NEW_FEATURE message.
     */
    private void applyWeatherBall(){

        WeatherSettings.setWeatherBallEnabled(true);
        FloatWindowService.show(WeatherActivity.this);
        rxBus.post(new Message2(Message2.EVENT_CODE_WEATHER_BALL_CHANGED));
    }

    private void applyQuickTools(boolean isShow){

    }

    private void applyLockScreen(){

    }

    private void checkAndRequestLockerRequest(){

    }

    private void checkAndRequestWeatherBallRequest(){
        applyWeatherBall();
    }

    /**
     * Both the okay button and cancelling lead to requestUsagePermission; dismiss() does not fire
     * the cancel listener, so the okay path opens settings only once.
     */
    void showFloatBallDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(WeatherActivity.this);
        View view = LayoutInflater.from(WeatherActivity.this).inflate(R.layout.dialog_float_ball, null, false);
        view.findViewById(R.id.dia_okay).setOnClickListener(v -> {
            floatBallDialog.dismiss();
            requestUsagePermission(WeatherActivity.this);
        });
        builder.setView(view);
        builder.setCancelable(true);
        builder.setOnCancelListener(di -> {
            requestUsagePermission(WeatherActivity.this);
        });

        floatBallDialog = builder.create();
        floatBallDialog.show();
    }

    @SuppressLint("NewApi")
    public void requestUsagePermission(Context context) {
        // Devices without a usage-access settings screen throw here, which leaves the user on this
        // screen; a shown result returns with REQUEST_CODE_USAGE_PERMISSION.
        try {
            Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
            startActivityForResult(intent, REQUEST_CODE_USAGE_PERMISSION);
        } catch (Exception e) {
            // settings screen not available on this device
        }
    }

    @SuppressLint("NewApi")
    public boolean isHasUsageOption(Context context) {
        final Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
        return context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0;
    }

    /**
     * Subscribes to every Message2 on the bus and dispatches by code; an error ends an Rx stream,
     * which is why the error handler subscribes anew.
     */
    private void regiseterEvent(){
        rxBus.toObservable(Message2.class)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(message -> {
                    switch (message.code) {

                        // An existing city is selected again instead of being added twice; a new
                        // one is appended and its page is selected. With three pages, appending
                        // makes getCount() 4 and selects item 3. The jump is posted 200 ms later,
                        // and getCount() is read when it runs.
                        case Message2.EVENT_CODE_ADD_CITY:
                            WeatherPager pagers = (WeatherPager) message.payload;
                            if (pagers != null) {
                                int index = adapter.indexLists(pagers);
                                if (index >= 0) {
                                    viewPager.postDelayed(()->{
                                        viewPager.setCurrentItem(index, true);
                                    },200);
                                } else {
                                    adapter.addPager(pagers);
                                    viewPager.postDelayed(()->{
                                        viewPager.setCurrentItem(adapter.getCount() - 1, true);
                                    },200);
                                }
                            }
                            break;
                        // Only page 0's title is rewritten, so if page 2 is showing, tvLocation
                        // keeps page 2's title; making imgAddCity visible also enables
                        // onLocationClick.
                        case Message2.EVENT_CODE_UPDATE_CITY_NAME:
                            WeatherModel model = (WeatherModel) message.payload;
                            mainPresenter.updateCityName(model.getCity());

                            int index = viewPager.getCurrentItem();
                            if (index == 0) {
                                tvLocation.setText(model.getCity());
                            }
                            imgAddCity.setVisibility(View.VISIBLE);
                            break;
                        case Message2.EVENT_CODE_DELETE_CITY:

                            WeatherPager weatherModel18 = (WeatherPager) message.payload;
                            if (weatherModel18 != null) {
                                // The index is taken before removal, because the pager is no
                                // longer in the adapter afterwards; if the deleted page was the
                                // current one, the view returns to page 0.
                                int indexLists = adapter.indexLists(weatherModel18);
                                adapter.removePager(weatherModel18);
                                if (indexLists == viewPager.getCurrentItem()) {
                                    viewPager.postDelayed(()->{
                                        viewPager.setCurrentItem(0, true);
                                    },200);
                                }
                            }
                            break;
                        case Message2.EVENT_CODE_SWITCH_LOCK_SCREEN:

                            // The payload must be a non-null Boolean: true starts the enable path,
                            // false asks for confirmation before closeScreenLock.
                            if ((boolean) message.payload) {

                                checkAndRequestLockerRequest();

                            }else{

                                CloseFeatureDialogFragment.createAndShow(getSupportFragmentManager(),
                                        getString(R.string.warning_close_lockscreen), () -> closeScreenLock());
                            }
                            break;

                        case Message2.EVENT_CODE_WEATHER_DISPLAYED:
                            showTipsDialogDelayed();
                            hideLoading();
                            break;

                        // The *_CHANGED events are re-posted as EVENT_CODE_SWITCH_NEW_FEATURE,
                        // with the matching feature code as payload. Because the message code
                        // differs, this does not re-enter the feature's own SWITCH case.
                        case Message2.EVENT_CODE_LOCK_SCREEN_CHANGED:
                            rxBus.post(new Message2(Message2.EVENT_CODE_SWITCH_NEW_FEATURE, Message2.EVENT_CODE_SWITCH_LOCK_SCREEN));
                            break;

                        case Message2.EVENT_CODE_ADD_LOCATED_CITY:
                            WeatherPager weatherPager = (WeatherPager) message.payload;

                            mainPresenter.addCity(weatherPager);
                            break;
                        // The adapter is refreshed before selecting page 0, so the selection
                        // applies to the new list.
                        case Message2.EVENT_CODE_CITY_LIST_CHANGED:
                            adapter.notifyDataSetChanged();
                            viewPager.setCurrentItem(0);
                            break;
                        case Message2.EVENT_CODE_CHANGE_CITY:
                            viewPager.setCurrentItem(0);
                            break;

                        case Message2.EVENT_CODE_SWITCH_WEATHER_BALL:
                            if ((boolean) message.payload) {
                                checkAndRequestWeatherBallRequest();
                            }else{
                                CloseFeatureDialogFragment.createAndShow(getSupportFragmentManager(),
                                        getString(R.string.warning_close_weather_ball), () -> closeWeatherBall());
                            }
                            break;

                        case Message2.EVENT_CODE_QUICK_TOOLS_CHANGED:
                            rxBus.post(new Message2(Message2.EVENT_CODE_SWITCH_NEW_FEATURE, Message2.EVENT_CODE_SWITCH_QUICK_TOOLS));
                            break;
                        case Message2.EVENT_CODE_WEATHER_BALL_CHANGED:
                            rxBus.post(new Message2(Message2.EVENT_CODE_SWITCH_NEW_FEATURE, Message2.EVENT_CODE_SWITCH_WEATHER_BALL));
                            break;
                        case Message2.EVENT_CODE_AD_CLOSED:

                            rxBus.post(new Message2(Message2.EVENT_CODE_SWITCH_NEW_FEATURE, Message2.EVENT_CODE_AD_CLOSED));
                            break;

                        case Message2.EVENT_CODE_OPEN_ALARM_CLOCK:
                            openAlarmClock();
                            break;

                        // Acts as a toggle: when notifications are on, a confirmation dialog runs
                        // switchNotification on confirm, and when they are off it runs at once.
                        case Message2.EVENT_CODE_SWITCH_NOTIFICATION:
                            if(WeatherSettings.isWeatherNotificationEnabled())
                                CloseFeatureDialogFragment.createAndShow(getSupportFragmentManager(),
                                        getString(R.string.warning_close_notification), () -> switchNotification());
                            else
                                switchNotification();
                            break;
                        case Message2.EVENT_CODE_SWITCH_INFORMATION_PUSH:
                            if(WeatherSettings.isInformationPushEnabled())
                                CloseFeatureDialogFragment.createAndShow(getSupportFragmentManager(),
                                    getString(R.string.warning_close_push_information), () -> switchPushInformation());
                            else
                                switchPushInformation();
                                break;
                        case Message2.EVENT_CODE_SWITCH_CHARGING_PROTECT:
                            rxBus.post(new Message2(Message2.EVENT_CODE_SWITCH_NEW_FEATURE, Message2.EVENT_CODE_SWITCH_CHARGING_PROTECT));
                            break;

                        case Message2.EVENT_CODE_SHOW_TIPS_DIALOG:
                            showTipsDialogDelayed();
                            break;
                    }
                }, throwable -> {
                    // log the error and subscribe again so later messages are still handled
                    Log.e(TAG, "message handling failed", throwable);
                    regiseterEvent();
                });
    }

    final void closeScreenLock(){
    }

    /**
     * NavigationViewContainer flips the notification setting; the post then tells listeners which
     * feature switched.
     */
    final void switchNotification(){
        NavigationViewContainer.switchNotification(this);
        rxBus.post(new Message2(Message2.EVENT_CODE_SWITCH_NEW_FEATURE, Message2.EVENT_CODE_SWITCH_NOTIFICATION));
    }

    final void switchPushInformation(){
        NavigationViewContainer.switchPushInformation(this);
        rxBus.post(new Message2(Message2.EVENT_CODE_SWITCH_NEW_FEATURE, Message2.EVENT_CODE_SWITCH_INFORMATION_PUSH));
    }

    /**
     * Reverses applyWeatherBall in the same order: setting, service, then the changed event.
     */
    final void closeWeatherBall(){
        WeatherSettings.setWeatherBallEnabled(false);
        FloatWindowService.hide(WeatherActivity.this);
        rxBus.post(new Message2(Message2.EVENT_CODE_WEATHER_BALL_CHANGED));
    }

    private void openAlarmClock(){
        AlarmClockActivity.start(this);
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Attached after onCreate finishes, so the adapter and bound views already exist when the
        // presenter calls loadPagers.
        mainPresenter.attachView(this);
    }

    @Override
    protected void initializeInjector() {
        // Fills the @Inject fields apiManager, mainPresenter and rxBus.
        getActivityComponent().injectWeatherActivity(this);
    }

    @Override
    public void loadPagers(List<WeatherPager> pagers) {
        if(isDestryed()) return;

        adapter.setPagers(pagers);
        if(!pagers.isEmpty()){
            tvLocation.setText(pagers.get(0).getCity());
        }

        int index = pagers.indexOf(apiManager.getLastSelectedPager());
        if(index >=0){
            viewPager.setCurrentItem(index);
        }
    }

    @Override
    public void popupAppUpdate() {
        // Not cancelable, so the dialog closes only through one of its two buttons, each of which
        // logs the choice before cancel().
        new AlertDialog.Builder(this)
                .setTitle(R.string.tips)
                .setMessage(R.string.update_version_message)
                .setCancelable(false)
                .setNegativeButton(R.string.update_later, (di, which) -> {
                    Analytics.logEventWithParam("版本升级提示", "选择", "取消");
                    di.cancel();
                })
                .setPositiveButton(R.string.update_now, (di, which) -> {
                    NetworkUtils.openMarket(this,getPackageName());
                    Analytics.logEventWithParam("版本升级提示", "选择", "升级");
                    Analytics.logEvent("用户选择版本升级");
                    di.cancel();
                })
                .show();
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showError(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public Context context() {
        return this;
    }

    @Override
    public void exit() {
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        boolean consumed = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (drawerLayout.isDrawerOpen(Gravity.START)) {
                drawerLayout.closeDrawers();
            } else {
                exit();
            }
        } else if (keyCode == KeyEvent.KEYCODE_MENU) {
            // the menu key is consumed
        } else {
            consumed = super.onKeyDown(keyCode, event);
        }

        return consumed;
    }

    /**
     * A first press sets the flag and shows a toast, and a Timer thread clears the flag after 2000
     * ms; a second press inside that window finishes the activity.
     */
    private void exitBy2Click() {
        if (isExit == false) {
            isExit = true;
            Toast.makeText(this, R.string.press_again_exit_application, Toast.LENGTH_SHORT).show();
            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false;
                }
            }, 2000);
        } else {
            finish();
        }
    }

    @OnClick(R.id.btn_home)
    @Optional
    void onClickHome(){

        // Opens only when the start drawer is not locked closed, so with the lock from setupViews
        // a tap does nothing.
        if(drawerLayout.getDrawerLockMode(Gravity.START) != DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
            drawerLayout.openDrawer(Gravity.START);
    }

    @OnClick(R.id.ly_location)
    @Optional
    void onLocationClick(){
        // Opens city editing only after imgAddCity has been made visible by an
        // EVENT_CODE_UPDATE_CITY_NAME event.
        if(imgAddCity.getVisibility() == View.VISIBLE)
            EditLocationsActivity.start(this);

    }

    @OnClick(R.id.btn_alarm)
    @Optional
    void onAlarmClick(){
        openAlarmClock();
    }

    @OnClick(R.id.btn_setting)
    @Optional
    void onSettingClick(){
        OtherSettingActivity.start(this);
    }

}
