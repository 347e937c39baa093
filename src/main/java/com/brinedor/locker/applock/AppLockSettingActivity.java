/*
 * Settings screen for the app lock: it builds toggle rows for the master lock, keypress vibration
 * and pattern line visibility, entries to the app list and lock mode screens, and a dialog for
 * choosing a new password type. Each toggle is stored as a boolean preference through
 * SharedPreferencesUtil. A row click reads the stored value and flips the switch, and only the
 * switch's change listener writes the preference back. On some device brands it reveals rows that
 * open vendor permission screens. Every resume re-checks usage-stats access and may show a
 * non-cancelable dialog that leads to the system usage access settings.
 */
package com.brinedor.locker.applock;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.HapticFeedbackConstants;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.brinedor.locker.R;
import com.brinedor.locker.Utils.CustomToast;
import com.brinedor.locker.Utils.AppUtils;
import com.brinedor.locker.Utils.ViewUtils;
import com.brinedor.locker.Utils.UsageStatsUtils;
import com.brinedor.locker.analytics.EventLogger;
import com.brinedor.locker.activity.AccessTipActivity;
import com.brinedor.locker.activity.FullscreenActivity;
import com.brinedor.locker.applock.view.ChoosePasswordTypeDialog;
import com.brinedor.locker.common.AppConstants;
import com.brinedor.locker.common.SharedPreferencesUtil;
import com.brinedor.locker.service.AppLockService;
import com.brinedor.locker.service.LockerService;
import com.brinedor.locker.switchbutton.SwitchButton;

import java.util.HashMap;

public class AppLockSettingActivity extends FullscreenActivity {

    /**
     * Request code passed to both password setup screens from the change-password dialog; it is
     * public and non-final, so any code can change it before those screens are started.
     */
    public static int changePasswordRequestCode = 102;
    private static final String ACTIVITY_TAG = "AppLockSetUpActivity";

    /**
     * Stored password type read in initPasswordType: -1 when nothing is stored, 0 for a numeric
     * code, 1 for a pattern.
     */
    private int passwordType;
    private int lastPasswordMode;
    private static final int REQUEST_DEVICE_ADMIN = 101;
    private boolean waitingForAdminResult = false;
    private SwitchButton switchView; // 主开关
    private SwitchButton vibrationSwitch;
    private SwitchButton showLineSwitch;
    private TextView passwordTypeText;
    private LinearLayout specialTotalLayout;
    private RelativeLayout openWindowLayout;
    private RelativeLayout bootStartLayout;
    private RelativeLayout switchLayout;
    private RelativeLayout vibrationLayout;
    private RelativeLayout appLockModeLayout;
    private RelativeLayout showLineLayout;
    private RelativeLayout updatePasswordLayout;
    private RelativeLayout appListLayout;

    private ImageView cancelButton;
    DevicePolicyManager devicePolicyManager;
    ComponentName adminComponent;
    /**
     * Kept as a field so onResume, onPause and onDestroy can dismiss whichever usage access dialog
     * is currently showing.
     */
    private Step3Dialog usageAccessDialog;

    /**
     * Chooses which screen the floating-window row opens: true only after the first brand check in
     * initSpecialPermissionViews matches; false leads to the explicit vendor security component.
     */
    private boolean xiaomiMode = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the init calls below, because each of them looks up its
        // views with findViewById.
        setContentView(R.layout.activity_lockapp_set_up);

        initCancelButton();
        initPasswordType();
        initSpecialPermissionViews();
        initLockSwitch();
        initVibrationSwitch();
        initLockModeEntry();
        initShowLineSwitch();
        initAppListButton();

    }

    private void initAppListButton() {
        appListLayout = (RelativeLayout) findViewById(R.id.app_list_layout);
        appListLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AppLockSettingActivity.this, ApplockActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
            }
        });
    }

    private void initShowLineSwitch() {
        showLineSwitch = (SwitchButton) findViewById(R.id.switch_show_line);
        showLineLayout = (RelativeLayout) findViewById(R.id.rl_show_line);

        // Defaults to true, so the pattern line is shown until the user turns it off.
        boolean isPatternLineShow =
                SharedPreferencesUtil.getBoolean2(AppConstants.showPatternLine, true);

        showLineSwitch.setChecked(isPatternLineShow);

        showLineLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the preference rather than the switch's checked state, so a click always
                // requests the opposite of what is stored; storing the new value is left to the
                // change listener below.
                boolean isPatternLineShow =
                        SharedPreferencesUtil.getBoolean2(AppConstants.showPatternLine, true);
                showLineSwitch.setCheckedAnimated(!isPatternLineShow);// 开关
            }
        });

        showLineSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @SuppressLint("InlinedApi")
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The only place this preference is written; the row click above goes through the
                // switch to reach it.
                SharedPreferencesUtil.putBoolean(AppConstants.showPatternLine, isChecked);
            }
        });
    }


    private void initLockModeEntry() {
        appLockModeLayout = (RelativeLayout) findViewById(R.id.app_lock_mode_layout);
        appLockModeLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AppLockSettingActivity.this, AppLockSetModeActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
            }
        });
    }

    // 手机设备管理器授权
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for REQUEST_DEVICE_ADMIN are handled here; every other request code falls
        // through with no effect.
        if (requestCode == REQUEST_DEVICE_ADMIN) {
            if (resultCode != Activity.RESULT_OK) {
                // Anything other than RESULT_OK puts the master switch back on, so the lock stays
                // enabled.
                switchView.setCheckedAnimated(true);
            } else {
                // The preference is cleared before the broadcast is sent, so a receiver that reads
                // it sees the lock already off.
                SharedPreferencesUtil.putBoolean(AppConstants.applockerOpenKey,	false);
                switchView.setCheckedAnimated(false);
                sendBroadcast(new Intent(AppConstants.applockerOpenKey));
                LockerService.stop(this);
            }
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (waitingForAdminResult) {
            waitingForAdminResult = false;
            devicePolicyManager.isAdminActive(adminComponent);
        }
    }

    /**
     * 初始化取消按钮
     */
    private void initCancelButton() {
        cancelButton = (ImageView) findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                AppLockSettingActivity.this.finish();
                // 退出Activity动画
                overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
            }
        });
    }

    /**
     * 小米与魅族特殊权限设置
     */
    @SuppressLint("DefaultLocale")
    private void initSpecialPermissionViews() {
        specialTotalLayout = (LinearLayout) findViewById(R.id.special_total_layout);
        openWindowLayout = (RelativeLayout) findViewById(R.id.special_open_window_layout);
        bootStartLayout = (RelativeLayout) findViewById(R.id.special_boot_start_layout);

        String brand = Build.BRAND;
        // The brand is lower-cased before the substring test, so any capitalisation of the brand
        // name matches.
        if (brand.toLowerCase().contains("xiaomi")) {
            specialTotalLayout.setVisibility(View.VISIBLE);
            xiaomiMode = true;
        }

        // The second brand check applies only when the build display string starts with the given
        // OS prefix. It hides the boot-start row and sets xiaomiMode back to false, so if both
        // checks somehow matched, this one wins. If neither matches, the section keeps the
        // visibility set in the layout.
        if (brand.toLowerCase().contains("meizu") && Build.DISPLAY.startsWith("Flyme OS 4")) {
            specialTotalLayout.setVisibility(View.VISIBLE);
            bootStartLayout.setVisibility(View.GONE);
            xiaomiMode = false;
        }

        openWindowLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    if (xiaomiMode) {
                        ViewUtils.openFloatWindowSettings(v);
                    } else {
                        // Targets an explicit component in another package and passes our package
                        // name as an extra; if that component is missing, startActivity throws and
                        // the catch below skips the tip.
                        Intent intent = new Intent("com.meizu.safe.security.SHOW_APPSEC");
                        intent.setComponent(new ComponentName("com.meizu.safe", "com.meizu.safe.security.AppSecActivity"));
                        intent.putExtra("packageName", getPackageName());
                        startActivity(intent);
                    }

                    // The 500 ms delay lets the settings screen open first, so the tip activity
                    // appears on top of it rather than underneath.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            AccessTipActivity.createNewAccessTipActivity(AppLockSettingActivity.this, "openWindowAccess");
                        }
                    }, 500);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        bootStartLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    // Any exception thrown here is caught below, and the delayed tip is then never
                    // posted.
                    ViewUtils.openAutoStartSettings(AppLockSettingActivity.this);

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            AccessTipActivity.createNewAccessTipActivity(AppLockSettingActivity.this, "bootStartAccess");
                        }
                    }, 500);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 加载密码类型设置界面
     */
    private void initPasswordType() {
        // A type of -1 or 2, or any other value, leaves the label at the text set in the layout;
        // only 0 and 1 set a label here.
        passwordType = SharedPreferencesUtil.getInt2(
                AppConstants.appLockCurrentPasswordType, -1);
        lastPasswordMode = SharedPreferencesUtil.getInt2(
                AppConstants.appLockCurrentPasswordId, 0);

        passwordTypeText = (TextView) findViewById(R.id.tv_password_type);
        if (passwordType == 0) {
            passwordTypeText.setText(getResources().getString(R.string.code_password));
        } else if (passwordType == 1) {
            passwordTypeText.setText(getResources().getString(R.string.pattern_password));
        } else if (passwordType == 2) {
        }

        updatePasswordLayout = (RelativeLayout) findViewById(R.id.update_password_layout);
        updatePasswordLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                showChangePasswordDialog();
            }
        });
    }

    /**
     * 初始化应用锁主开关
     */
    private void initLockSwitch() {
        switchView = (SwitchButton) findViewById(R.id.switch_view);
        switchLayout = (RelativeLayout) findViewById(R.id.switch_layout);

        // The master lock defaults to on when the preference has never been written.
        boolean isOpen = SharedPreferencesUtil.getBoolean2(AppConstants.applockerOpenKey, true);

        switchView.setChecked(isOpen);

        switchLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isOpen = SharedPreferencesUtil.getBoolean2(AppConstants.applockerOpenKey, true);
                // Flips relative to the stored value, as the show-line row does; enabling or
                // disabling the service happens in the change listener.
                switchView.setCheckedAnimated(!isOpen);// 开关
            }
        });

        switchView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @SuppressLint("InlinedApi")
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // In both branches the preference is written before the service is touched.
                // Turning on stops the service and then calls start2, so a running instance is
                // restarted rather than left with its old state.
                if (!isChecked) {
                    SharedPreferencesUtil.putBoolean(AppConstants.applockerOpenKey, isChecked);
                    AppLockService.stop(AppLockSettingActivity.this);
                } else {
                    SharedPreferencesUtil.putBoolean(AppConstants.applockerOpenKey, isChecked);
                    AppLockService.stop(AppLockSettingActivity.this);
                    AppLockService.start2(AppLockSettingActivity.this);
                }
                // Every change is logged with its new state, for example "value" set to "false"
                // when the lock is turned off.
                HashMap<String, String> hashMap = new HashMap<String, String>();
                hashMap.put("value", String.valueOf(isChecked));
                EventLogger.logEventWithAttributes("NEWPIP_CLOSE_APPLOCK", hashMap);
            }
        });
    }

    /**
     * 初始化按键振动开关
     */
    private void initVibrationSwitch() {
        vibrationSwitch = (SwitchButton) findViewById(R.id.vibration_switch_view);
        vibrationLayout = (RelativeLayout) findViewById(R.id.vibration_layout);

        // Uses a literal key instead of an AppConstants entry; any other code that reads this
        // setting must use the same string.
        boolean isOpen = SharedPreferencesUtil.getBoolean2("ApplockPasswordVibrate", true);
        vibrationSwitch.setChecked(isOpen);

        vibrationLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isOpen = SharedPreferencesUtil.getBoolean2("ApplockPasswordVibrate", true);
                vibrationSwitch.setCheckedAnimated(!isOpen);// 开关
            }
        });

        vibrationSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharedPreferencesUtil.putBoolean("ApplockPasswordVibrate", isChecked);
                // Feedback is given only when vibration is turned on, as a preview. The two flags
                // make it play even if haptics are disabled for the view or in system settings.
                if (isChecked) {
                    vibrationSwitch.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY, HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING
                            | HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
                }
            }
        });
    }

    /**
     * 请求设备管理权限
     */
    private void requestDeviceAdmin(ComponentName admin) {
        // 激活device
        Intent intent = new Intent(
                DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
        // Passes the admin component so the system activation screen knows which receiver to
        // enable. It uses startActivity rather than startActivityForResult, so onActivityResult is
        // not called for this screen.
        intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, admin);
        startActivity(intent);
    }

    private boolean isPlayStoreInstalled() {
        return AppUtils.isPackageInstalled(this, "com.android.vending");
    }

    /**
     * 激活提示栏提示
     *
     * @param context
     */
    private void showToastDelayed(final Context context) {
        // The toast is built inside the runnable, one second after the call, using the context
        // captured when the call was made.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                CustomToast customToast = new CustomToast(context);
                customToast.show();
            }
        }, 1000);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * 选择修改密码
     */
    private void showChangePasswordDialog() {
        ChoosePasswordTypeDialog.Builder builder = new ChoosePasswordTypeDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.update_password));
        // The positive button opens pattern setup and the negative button opens numeric code
        // setup, each with changePasswordRequestCode.
        builder.setPositiveButton(getResources().getString(R.string.pattern_password),
                new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        PatternThemeDrawActivity.start(
                                AppLockSettingActivity.this,
                                1,
                                false, changePasswordRequestCode,
                                0, true);

                        dialog.dismiss();

                        // This screen finishes right after the setup screen starts, so the user
                        // does not come back here when setup is done.
                        AppLockSettingActivity.this.finish();
                    }
                });
        builder.setNegativeButton(getResources().getString(R.string.code_password),
                new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        NumberPasswordSetActivity.start(AppLockSettingActivity.this,
                                0,
                                false, changePasswordRequestCode,
                                1, true, false);

                        dialog.dismiss();

                        AppLockSettingActivity.this.finish();
                    }
                });

        ChoosePasswordTypeDialog mChoosePasswordTypeDialog = builder.create();
        mChoosePasswordTypeDialog.setCancelable(true);
        mChoosePasswordTypeDialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // An older dialog is dismissed before the check, so repeated resumes never stack a second
        // dialog on top of the first.
        if (usageAccessDialog != null && usageAccessDialog.isShowing()) {
            usageAccessDialog.dismiss();
        }

        // The check runs on every resume, so coming back from system settings with access granted
        // shows no dialog.
        checkUsageAccessPermission();
    }

    @Override
    protected void onPause() {

        // The dialog is dismissed before super.onPause so its window is not left attached while
        // the activity goes to the background.
        if (usageAccessDialog != null && usageAccessDialog.isShowing()) {
            usageAccessDialog.dismiss();
        }

        super.onPause();
    }


    private void checkUsageAccessPermission() {
        // The first check asks whether the device has a usage access settings screen at all; when
        // it does not, no dialog is shown.
        boolean hasUsageAccessSettings = UsageStatsUtils.hasUsageAccessSettings(this);
        if (hasUsageAccessSettings) {
            boolean hasControl = UsageStatsUtils.hasUsageStatsAccess(this);
            if (!hasControl) {
                // The first time, the firstComeExamine flag is set to false; both branches then
                // show the dialog, so it appears on every resume while access is missing.
                boolean isFirstCome = SharedPreferencesUtil.getBoolean2(AppConstants.firstComeExamine, true);
                if (isFirstCome) {
                    SharedPreferencesUtil.putBoolean(AppConstants.firstComeExamine, false);
                    showUsageAccessDialog();
                } else {
                    showUsageAccessDialog();
                }

            }
        }
    }

    /**
     * 使用情况查看权限
     */
    private void showUsageAccessDialog() {
        try {
            Step3Dialog.Builder builder = new Step3Dialog.Builder(this);
            builder.setPositiveButton(getResources().getString(R.string.set_now), new DialogInterface.OnClickListener() {
                @SuppressLint("InlinedApi")
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        // Opens the system-wide usage access list; the user must find this app
                        // there and grant access.
                        Intent usageAccessIntent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
                        startActivity(usageAccessIntent);
                        // Analytics calls are wrapped so that a failure in logging cannot stop the
                        // dialog from being dismissed.
                        try {
                            FlurryAgent.logEvent("AppsFragment_Dialog_对话框查看使用情况权限打开点击");
                            HashMap<String, String> hashMap = new HashMap<String, String>();
                            hashMap.put("button", "open");
                            EventLogger.logEventWithAttributes("AppsFragment_Dialog_对话框查看使用情况权限", hashMap);
                        } catch (Throwable t) {

                        }
                        dialog.dismiss();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            builder.setNegativeButton(getResources().getString(R.string.not_set), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialog, int which) {
                    try {
                        FlurryAgent.logEvent("AppsFragment_Dialog_对话框查看使用情况权限关闭点击");
                        HashMap<String, String> hashMap = new HashMap<String, String>();
                        hashMap.put("button", "close");
                        EventLogger.logEventWithAttributes("AppsFragment_Dialog_对话框查看使用情况权限", hashMap);
                    } catch (Throwable t) {

                    }
                    dialog.dismiss();
                }
            });
            // The format string receives the app lock name as its single argument.
            builder.setMessage(String.format(getString(R.string.open_usage_access_tip), getString(R.string.app_lock)));

            usageAccessDialog = builder.create();
            // Not cancelable, so back presses and outside taps do not close it; the user must
            // press one of the two buttons.
            usageAccessDialog.setCancelable(false);
            usageAccessDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Returning false leaves every key event to the dialog's default handling.
                    return false;//默认返回 false
                }
            });
            Window dialogWindow = usageAccessDialog.getWindow();

            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            // The width is 85 percent of the screen, for example 0.85 × 1080 = 918 pixels, cut
            // down to an int; the height wraps the content.
            lp.width = (int) (AppUtils.getScreenWidth(this) * 0.85); //宽度设置为屏幕的0.85
            dialogWindow.setAttributes(lp);
            usageAccessDialog.show();

        } catch (Throwable t) {
            // Any failure while building or showing the dialog, including a null window, is only
            // logged as an event, and no dialog appears.
            EventLogger.logEvent("Step3DialogShowNull");
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialog is dismissed again here in case it is still attached when the activity is
        // destroyed.
        if (usageAccessDialog != null && usageAccessDialog.isShowing()) {
            usageAccessDialog.dismiss();
        }
    }

}
