/*
 * Builds the lock screen app's settings screen. onCreate inflates the layout, registers a receiver
 * and calls a series of init methods. Each init method binds one row to a click handler and, for
 * toggle rows, to a checked-change listener that saves the new state and logs an analytics event.
 * Turning the main locker switch off may first need password confirmation from a child activity,
 * whose result onActivityResult uses to finish the shutdown or restore the switch. The quick-start
 * and boost rows show a progress dialog that the receiver dismisses when the load-complete
 * broadcast arrives.
 */
package com.brinedor.locker.activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.brinedor.comlib.TCommUtil;
import com.brinedor.locker.LockerApplication;
import com.brinedor.locker.R;
import com.brinedor.locker.Utils.AppUtils;
import com.brinedor.locker.Utils.AutoLockHelper;
import com.brinedor.locker.Utils.CustomToast;
import com.brinedor.locker.Utils.ViewUtils;
import com.brinedor.locker.analytics.EventLogger;
import com.brinedor.locker.common.AppConstants;
import com.brinedor.locker.common.SharedPreferencesUtil;
import com.brinedor.locker.quickstart.QuickStartSelectAppActivity;
import com.brinedor.locker.service.LockerService;
import com.brinedor.locker.switchbutton.SwitchButton;
import com.brinedor.locker.views.UnlockTypeSelectDialog;
import com.brinedor.weather.settings.WeatherSettings;

import java.util.HashMap;
import java.util.Locale;

/**
 * Settings screen shown full screen; it also acts as the click listener for the unlock-type row,
 * which is dispatched in onClick at the end.
 */
@SuppressWarnings("deprecation")
public class SetUpActivity extends FullscreenActivity implements View.OnClickListener {
    private static final String TAG = SetUpActivity.class.getSimpleName();
    private        ImageView cancelImageView;
    private        RelativeLayout switchLayout;
    private SwitchButton switchView;
    /**
     * Request code matched in onActivityResult; on return it sets the auto-lock switch from
     * whether device admin is now active.
     */
    private final int activateDevice  = 1001;
    private final long openAutoLock = 180000L;
    private final long closeAutoLock = 1800000L;
    private RelativeLayout autoLockLayout;
    private SwitchButton autoLockSwitchView;
    private RelativeLayout best_reputationLayout;
    private RelativeLayout helpLayout;
    private RelativeLayout quickStartLayout;
    private RelativeLayout privacyLayout;
    private RelativeLayout dateTimeLayout;
    private RelativeLayout securityLayout;
    private RelativeLayout versionNumber;
    private RelativeLayout re_feedbackLayout;
    private RelativeLayout boostLayout;
    private RelativeLayout relFacebookAdChoices;
    private TextView txtTime;
    private ProgressDialog processDlg;
    /**
     * Registered in onCreate and unregistered in onDestroy, so each instance of this activity
     * registers exactly one receiver and releases it.
     */
    private BroadcastReciver broadcastReciver;

    private LinearLayout xiaoMiTotalLayout;
    private RelativeLayout xiaoMiLaayout;
    private RelativeLayout xiaoMiBootStartLayout;

    private RelativeLayout voiceLayout;
    private SwitchButton   voiceSwitchView;

    private SwitchButton chargingSwitchView;
    private RelativeLayout chargingLayout;


    private SwitchButton chargingProtectSwitchView;
    private RelativeLayout chargingProtectLayout;

    /**
     * Request code passed to PasswordDetailActivity when the locker switch is turned off while a
     * password mode is set; onActivityResult checks for it.
     */
    private static final int resquestCodeForValPass = 101;

    private RelativeLayout mUnlockTypeLayout;
    private TextView mUnlockTypeText;
    /**
     * Created on first use by showSelectUnlockTypeDialog and reused after that.
     */
    private UnlockTypeSelectDialog mSelectUnlockTypeDialog;

    private boolean notificationSwitch = false;
    private boolean isClickSwitch = false;
    /**
     * Read from the launching intent at the end of onCreate; onBackPressed uses it to decide
     * whether to reopen MainNewActivity.
     */
    private boolean isFromBox = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_up);
        //set date time
        dateTimeLayout = (RelativeLayout) findViewById(R.id.setting_datetime);
        quickStartLayout = (RelativeLayout) findViewById(R.id.setting_quick_start);
        mUnlockTypeLayout = (RelativeLayout) findViewById(R.id.setting_unlock_type);
        mUnlockTypeText = (TextView) findViewById(R.id.txt_unlock_type);
        boostLayout = (RelativeLayout) findViewById(R.id.setting_boost_layout);
        //加速页面加载完成后广播
        IntentFilter myIntentFilter = new IntentFilter(AppConstants.loadAppPackageComplete);
        broadcastReciver = new BroadcastReciver();
        // The filter matches only the load-complete action, so the receiver's only job is to close
        // the progress dialog opened by the quick-start or boost rows.
        registerReceiver(broadcastReciver, myIntentFilter);
        initSwitch();
        initSecuritySettings();
        initVersion();
        initCancel();
        initXiaoMiSpecialSetting();
        initVoiceLayout();
        initBoostLayout();
        //快速开启
        initQuickStartLayout();
        // 解锁方式
        initUnlockTypeLayout();
        //Set dateTimeLayout
        initDateTimeLayout();
        //facebook
        initFacebookAdChoices();

        initPrivacyLayout();

        //充电小工具
        initChargingLayout();

        //充电保护
        initChargingProtectLayout();

        // A missing extra gives false, so the back button then only finishes this screen.
        try {
            Intent currentIntent = getIntent();
            if (currentIntent != null) {
                isFromBox = currentIntent.getBooleanExtra("isFromBox", false);
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Charging-protect toggle. Unlike the other toggles, its state is read from and written to
     * WeatherSettings instead of SharedPreferencesUtil.
     */
    private void initChargingProtectLayout() {
        chargingProtectLayout = (RelativeLayout) findViewById(R.id.setting_charging_layout2);
        chargingProtectSwitchView = (SwitchButton) findViewById(R.id.charging_switch2);
        boolean isActived = WeatherSettings.isChargingLockScreenEnabled();
        chargingProtectSwitchView.setChecked(isActived);
        chargingProtectLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The row click only flips the switch, using the saved value as the current state.
                // Saving the value and logging happen in the checked-change listener below.
                try {
                    boolean status = WeatherSettings.isChargingLockScreenEnabled();
                    chargingProtectSwitchView.setCheckedAnimated(!status);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
        chargingProtectSwitchView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
                WeatherSettings.setChargingLockScreenEnabled(arg1);
                HashMap<String, String> event = new HashMap<>();
                event.put("value", String.valueOf(arg1));
                EventLogger.logEventWithAttributes("NEWPIP_CLOSE_CHARGEPROTECT", event);

            }
        });
        // The model name is upper-cased before the substring check, so the match ignores case. On
        // matching models the whole row is hidden, but its listeners stay attached.
        if(android.os.Build.MODEL.toUpperCase().contains("NEXUS")){
            chargingProtectLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Charging-widget toggle. A missing preference counts as enabled, so the switch starts checked
     * on a fresh install.
     */
    private void initChargingLayout() {
        chargingLayout = (RelativeLayout) findViewById(R.id.setting_charging_layout);
        chargingSwitchView = (SwitchButton) findViewById(R.id.charging_switch);
        boolean isActived = SharedPreferencesUtil.getBoolean2(AppConstants.autoShowChargingViewStatus,true);
        chargingSwitchView.setChecked(isActived);
        chargingLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                try {
                    // The default of true here must match the one used above. If they differ, the
                    // first tap could flip the switch in the wrong direction.
                    boolean status = SharedPreferencesUtil.getBoolean2(AppConstants.autoShowChargingViewStatus,true);
                    chargingSwitchView.setCheckedAnimated(!status);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
        chargingSwitchView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
                SharedPreferencesUtil.putBoolean(AppConstants.autoShowChargingViewStatus, arg1);
                try {
                    HashMap<String, String> attributes = new HashMap<>();
                    attributes.put("value", String.valueOf(arg1));
                    // The logging call is wrapped so that a logging failure cannot undo or
                    // interrupt the preference write just above.
                    EventLogger.logEventWithAttributes("ChargingView", attributes);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
        if(android.os.Build.MODEL.toUpperCase().contains("NEXUS")){
            chargingLayout.setVisibility(View.GONE);
        }
    }

    private void initPrivacyLayout() {
        privacyLayout = (RelativeLayout) findViewById(R.id.privacy_layout);
        privacyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = "http://www.vendor.example/privacy.html";
                AppUtils.openUrl(url,SetUpActivity.this);
            }
        });
    }

    private void initFacebookAdChoices() {
        relFacebookAdChoices = (RelativeLayout) findViewById(R.id.rel_facebook);
        // Opens the ad-choices page in a viewer. If no app can handle the intent, the exception is
        // swallowed and the tap does nothing.
        relFacebookAdChoices.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://m.facebook.com/ads/ad_choices"));
                    startActivity(intent);
                } catch (Exception e) {

                }

            }
        });
    }

    private boolean isInstallGooglePlay(){
        // Checks whether the store app package is installed; initVersion uses this to decide
        // whether tapping the version row does anything.
        return AppUtils.isAppInstalled(this, "com.android.vending");
    }

    /**
     * Shows a CustomToast after a one-second delay. new Handler() binds to the calling thread's
     * Looper, so this must be called from a thread that has one, normally the main thread.
     */
    public static void openNotificationGuide(final Context context){
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                CustomToast customToast = new CustomToast(context);
                customToast.show();
            }
        }, 1000);
    }

    private String getParams_2() {
        // 应用包名
        String pkgName = this.getApplicationContext().getPackageName();
        // 偏好语言
        String pr_lang = Locale.getDefault().getLanguage();
        // 国家代码
        String countrycode = Locale.getDefault().getCountry();
        // locale language
        String locale_lang = Locale.getDefault().getLanguage();
        // 设备类型
        String model = android.os.Build.MODEL;
        // Android OS版本
        String device_ver = android.os.Build.VERSION.RELEASE;
        // 版本号
        String app_ver = null;
        PackageInfo info;
        try {
            info = getPackageManager().getPackageInfo(this.getPackageName(), 0);
            if (info != null) {
                app_ver = info.versionName;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }

        return String.format(
                "osver=%s&appid=%s&appver=%s&countrycode=%s&langcode=%s&prelang=%s&devicetype=%s",
                device_ver, pkgName, app_ver, countrycode, locale_lang, pr_lang,model);
    }

    /**
     * Opens the system date settings; if no activity handles that action, the exception is printed
     * and nothing opens.
     */
    private void initDateTimeLayout() {
        dateTimeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    Intent intent = new Intent(Settings.ACTION_DATE_SETTINGS);
                    startActivity(intent);
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    private void initQuickStartLayout() {
        quickStartLayout.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                // The dialog is shown before the next activity starts and stays up until
                // BroadcastReciver receives the load-complete broadcast and calls hideDialog.
                showDialog(getResources().getString(R.string.processing_tip));
                Intent intent = new Intent(SetUpActivity.this, QuickStartSelectAppActivity.class);
                startActivity(intent);
            }

        });
    }

    private void initUnlockTypeLayout() {
        mUnlockTypeLayout.setOnClickListener(this);
        // Any stored value other than 1 is treated as 0. For example, a stored 2 becomes 0 and
        // shows the swipe-right label.
        final int unlockType = SharedPreferencesUtil.getInt2(AppConstants.unlockType, 0) == 1 ? 1 :0;
        refreshUnlockTypeText(unlockType);
    }

    private void initBoostLayout() {
        boostLayout.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                // Same pattern as the quick-start row: the progress dialog is closed by the
                // load-complete broadcast, not by this handler.
                showDialog(getResources().getString(R.string.processing_tip));
                Intent intent = new Intent(SetUpActivity.this, SelectAppForNotAcceleratedActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // If device admin was granted, the switch is checked and a fixed timeout is stored through
        // AutoLockHelper; otherwise the switch is set back to unchecked.
        if (requestCode == activateDevice) {
            if(AutoLockHelper.isDeviceAdminActive(this)){
                long status = 180000;
                autoLockSwitchView.setChecked(true);
                AutoLockHelper.setAutoLockTimeout(this,status);
            }else{
                autoLockSwitchView.setChecked(false);
            }
        }else if(requestCode == resquestCodeForValPass){

            // Any result other than RESULT_OK, including the user backing out, re-checks the
            // locker switch so the screen matches the still-enabled locker.
            if(resultCode != RESULT_OK){
                switchView.setCheckedAnimated(true);
            }else{
                // Password confirmed: saves the disabled state, updates the switch, broadcasts the
                // key action so listeners can react, and stops the service.
                SharedPreferencesUtil.putBoolean(AppConstants.lockerOpenKey, false);
                switchView.setCheckedAnimated(false);
                Intent intent = new Intent(AppConstants.lockerOpenKey);
                sendBroadcast(intent);
                LockerService.stop(this);
            }
        }
    }
    private void initVoiceLayout() {
        voiceSwitchView = (SwitchButton) findViewById(R.id.voice_switch);
        voiceLayout = (RelativeLayout)findViewById(R.id.setting_voice_layout);
        boolean isActived = SharedPreferencesUtil.getBoolean2(AppConstants.currentScreenLockSound, false);
        voiceSwitchView.setChecked(isActived);
        voiceLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Unlike the other rows, this click handler writes the toggled value itself before
                // flipping the switch, and the switch listener then writes the same value again.
                boolean status = SharedPreferencesUtil.getBoolean2(AppConstants.currentScreenLockSound, false);
                SharedPreferencesUtil.putBoolean(AppConstants.currentScreenLockSound, !status);
                voiceSwitchView.setCheckedAnimated(!status);
            }
        });
        voiceSwitchView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
                SharedPreferencesUtil.putBoolean(AppConstants.currentScreenLockSound, arg1);
            }
        });
    }

    private void initXiaoMiSpecialSetting() {
        xiaoMiTotalLayout = (LinearLayout) findViewById(R.id.xiaomi_total_layout);
        xiaoMiLaayout = (RelativeLayout) findViewById(R.id.xiaomi_open_window_layout);
        xiaoMiBootStartLayout = (RelativeLayout) findViewById(R.id.xiaomi_boot_start_layout);
        final String mBrand = android.os.Build.BRAND;
        // The brand is lower-cased before the check, so any casing matches. The click listeners
        // below are attached whatever the brand, but the rows are made visible only here.
        if(mBrand.toLowerCase().contains("xiaomi")){
            xiaoMiTotalLayout.setVisibility(View.VISIBLE);
        }
        xiaoMiLaayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                try {
                    // Opens the floating-window permission screen, then shows the tip activity
                    // after 500 ms so it appears on top of that screen.
                    ViewUtils.openFloatWindowPermission(arg0);
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            AccessTipActivity.createNewAccessTipActivity(SetUpActivity.this, "openWindowAccess");
                        }
                    }, 500);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        xiaoMiBootStartLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                try {
                    // Same pattern as the window row: open the auto-start permission screen, then
                    // show a tip keyed by a different name after 500 ms.
                    ViewUtils.openAutoStartPermission(SetUpActivity.this);
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            AccessTipActivity.createNewAccessTipActivity(SetUpActivity.this, "bootStartAccess");
                        }
                    }, 500);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void initCancel() {
        cancelImageView = (ImageView) findViewById(R.id.btn_cancel);
        cancelImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routes the cancel button through onBackPressed so the exit animation and the
                // return-to-main logic both apply.
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // finish comes first so the transition set just after it applies to this activity's exit.
        finish();
        overridePendingTransition(R.anim.hold, R.anim.fade_out);

        if (isFromBox) {
            try {
                // Cleared first so that a second back press on this instance cannot start the main
                // screen again.
                isFromBox = false;
                Intent intent = new Intent(this, MainNewActivity.class);
                // The activity is started from the application context, which is not an Activity,
                // so FLAG_ACTIVITY_NEW_TASK is required.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                LockerApplication.getAppContext().startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Settings > Security > Screen Lock
     * Settings > 安全 > 屏幕锁定
     */
    private void initSecuritySettings() {
        securityLayout = (RelativeLayout) findViewById(R.id.security_layout);
        securityLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // On matching brands the developer-options screen is opened; on others, the
                    // screen-lock chooser. Each path shows its own tip 500 ms later.
                    final String mBrand = android.os.Build.BRAND;
                    if (mBrand.toLowerCase().contains("xiaomi")){ //針對xiaomi小米手機
                        Intent intent = new Intent("/");
                        ComponentName cm = new ComponentName("com.android.settings","com.android.settings.DevelopmentSettings");
                        intent.setComponent(cm);
                        startActivityForResult(intent,0);
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                AccessTipActivity.createNewAccessTipActivity(SetUpActivity.this, "developerOptionsAccess");
                            }
                        }, 500);
                    }else {
                        Intent intent = new Intent("/");
                        ComponentName cm = new ComponentName("com.android.settings", "com.android.settings.ChooseLockGeneric");
                        intent.setComponent(cm);
                        startActivityForResult(intent, 0);
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                AccessTipActivity.createNewAccessTipActivity(SetUpActivity.this, "closeSysLockAccess");
                            }
                        }, 500);
                    }
                } catch (Exception e) {
                    // Reached when an explicit settings component cannot be started. Falls back to
                    // the standard security settings action and the close-lock tip; this fallback
                    // start is not guarded.
                    Intent intent = new Intent(Settings.ACTION_SECURITY_SETTINGS);
                    startActivity(intent);
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            AccessTipActivity.createNewAccessTipActivity(SetUpActivity.this, "closeSysLockAccess");
                        }
                    }, 500);
                }
            }
        });
    }

    private void initVersion() {
        versionNumber = (RelativeLayout) findViewById(R.id.version_number_layout);
        TextView version_number = (TextView) findViewById(R.id.version_number);

        // Formats the version into the resource's placeholder with a "v" prefix. For example, a
        // version name of 2.3 is inserted as v2.3.
        String versionName = TCommUtil.getVersion(this);
        String versionInfo = String.format(getResources().getString(R.string.version_information),"v"+versionName);

        if (!TextUtils.isEmpty(versionInfo))
            version_number.setText(versionInfo);
        versionNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String url_det = AppUtils.getGooglePlayUrl(SetUpActivity.this);
                // If the store app is missing, the tap does nothing, although the store URL has
                // already been built.
                if(isInstallGooglePlay()){
                    AppUtils.openGooglePlay(url_det, SetUpActivity.this);
                }
            }
        });
    }

    private void initSwitch() {
        switchView = (SwitchButton) findViewById(R.id.switch_view);
        switchLayout = (RelativeLayout)findViewById(R.id.switch_layout);
        // A missing preference counts as enabled, so the locker is treated as on until it is
        // turned off.
        boolean isActived = SharedPreferencesUtil.getBoolean2(AppConstants.lockerOpenKey, true);
        switchView.setChecked(isActived);

        switchLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                boolean status = SharedPreferencesUtil.getBoolean2(AppConstants.lockerOpenKey, true);
                switchView.setCheckedAnimated(!status);
            }
        });
        switchView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean arg1) {

                // Password mode 0 means no confirmation is needed. Any other mode sends the user
                // to PasswordDetailActivity, and the rest of the shutdown happens in
                // onActivityResult.
                int mode = SharedPreferencesUtil.getInt2(AppConstants.currentPasswordMode, 0);
                if (!arg1) {
                    // 密码设置
                    if(mode != 0) {
                        PasswordDetailActivity.createPasswordDetailActivity(SetUpActivity.this,mode,true,resquestCodeForValPass);
                    }else{
                        // No password set: the broadcast is sent before the disabled state is
                        // saved, and then the service is stopped.
                        Intent intent = new Intent(AppConstants.lockerOpenKey);
                        sendBroadcast(intent);

                        SharedPreferencesUtil.putBoolean(AppConstants.lockerOpenKey, arg1);
                        LockerService.stop(SetUpActivity.this);
                    }

                } else {
                    Intent intent = new Intent(AppConstants.lockerOpenKey);
                    sendBroadcast(intent);

                    SharedPreferencesUtil.putBoolean(AppConstants.lockerOpenKey, arg1);
                    // Turning on stops the service before starting it, so an instance that is
                    // already running is restarted, not left as it was.
                    LockerService.stop(SetUpActivity.this);
                    LockerService.start(SetUpActivity.this);
                }
                // The event is logged on every change, including when the shutdown still waits for
                // password confirmation.
                HashMap<String, String> attributes = new HashMap<>();
                attributes.put("value", String.valueOf(arg1));

                EventLogger.logEventWithAttributes("NEWPIP_CLOSE_LOCKSCREEN", attributes);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate.
        unregisterReceiver(broadcastReciver);
    }

    private class BroadcastReciver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            //加速anim处理
            if (intent.getAction().equals(AppConstants.loadAppPackageComplete)) {
                hideDialog();
                return;
            }
        }
    }


    /**
     * Opens a new cancelable progress dialog only if none is showing and the activity is not
     * finishing. Failures are reported to Crashlytics and do not propagate.
     */
    protected void showDialog(String message) {

        if (processDlg == null || !processDlg.isShowing()) {
            if (!isFinishing()) {
                try{
                    processDlg = ProgressDialog.show(this, "", message);

                    processDlg.setOnCancelListener( new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                        }
                    } );
                    processDlg.setCancelable(true);
                }catch (Exception e){
                    Crashlytics.logException(e);
                }

            }
        }
    }

    protected void hideDialog() {
        // The field is set to null after dismissing, so the next showDialog call creates a fresh
        // dialog.
        if (processDlg != null && processDlg.isShowing() && !isFinishing()) {
            try{
                processDlg.dismiss();
                processDlg = null;
            }catch (Exception e){
                Crashlytics.logException(e);
            }

        }
    }

    private void showSelectUnlockTypeDialog(){
        // The selection callback only refreshes the label text; the initial label comes from the
        // saved preference in initUnlockTypeLayout.
        if(mSelectUnlockTypeDialog == null){
            mSelectUnlockTypeDialog = new UnlockTypeSelectDialog(this);
            mSelectUnlockTypeDialog.setSelectListener(new UnlockTypeSelectDialog.OnUnlockTypeSelectListener() {
                @Override
                public void onUnlockTypeSelected(@NonNull int type) {
                    refreshUnlockTypeText(type);
                }
            });
        }
        mSelectUnlockTypeDialog.show();
    }
    /**
     * Type 0 shows the swipe-right label and logs mode up2right. Type 1 keeps the default swipe-up
     * label and logs right2up. Any other value shows swipe-up and logs an event with no mode. The
     * event is logged on every call, including the first one made from onCreate.
     */
    private void refreshUnlockTypeText(int unlockType){
        int resId = R.string.swipe_up_unlock;
        HashMap<String, String> event = new HashMap<>();
        switch (unlockType){
            case 0:
                resId = R.string.swipe_right_unlock;
                event.put("mode", "up2right");
                break;
            case 1:
                event.put("mode", "right2up");
                break;
            default:
                break;
        }
        mUnlockTypeText.setText(resId);
        EventLogger.logEventWithAttributes("NEWPIP_MODE_CHANGE_SETTING", event);
    }

    @Override
    public void onClick(View v) {
        // Only the unlock-type row registers this activity as its listener; all other ids fall to
        // the empty default branch.
        switch (v.getId()){
            case R.id.setting_unlock_type:
                showSelectUnlockTypeDialog();
                break;
            default:
                break;
        }


    }
}
