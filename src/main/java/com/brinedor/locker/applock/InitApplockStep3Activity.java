/*
 * Final setup step: once usage access is granted, or the device has no usage-access settings
 * screen, it starts the lock service, marks app lock as enabled and opens the settings screen. It
 * also finishes the earlier setup activities through their static instances. Rows on the screen
 * open system settings for usage access and, on two device brands matched by name, the
 * floating-window permission. A delayed tip activity then appears over the settings page. When the
 * user agrees in the usage-access dialog, a full-screen overlay is added through the WindowManager
 * while that settings page is open.
 */
package com.brinedor.locker.applock;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.brinedor.locker.R;
import com.brinedor.locker.UsageEventLogger;
import com.brinedor.locker.Utils.AppUtils;
import com.brinedor.locker.Utils.UsageStatsUtils;
import com.brinedor.locker.Utils.ViewUtils;
import com.brinedor.locker.activity.AccessTipActivity;
import com.brinedor.locker.activity.FullscreenActivity;
import com.brinedor.locker.common.AppConstants;
import com.brinedor.locker.common.SharedPreferencesUtil;
import com.brinedor.locker.service.AppLockService;
import com.brinedor.locker.views.AccessUsageView;

public class InitApplockStep3Activity extends FullscreenActivity {



    private Button coverMainButton;
    private RelativeLayout notificationRow;
    private RelativeLayout windowRow;

    private WindowManager windowManager;
    private AccessUsageView usageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_applock_notification);

        bindCoverButton();
        setupWindowRow();
        setupNotificationRow();
        // This is assigned after setupNotificationRow may already have shown the dialog. That
        // works because the dialog's button, which uses windowManager, can only be pressed after
        // onCreate returns.
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
    }

    private void bindCoverButton() {
        coverMainButton = (Button) findViewById(R.id.btn_go_covermain);
        coverMainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Defaults to true, so a device with no usage-access settings screen skips the
                // check and finishes setup.
                boolean hasPermission = true;
                if (UsageStatsUtils.hasUsageAccessSettings(InitApplockStep3Activity.this))
                    hasPermission = UsageStatsUtils.hasUsageStatsAccess(InitApplockStep3Activity.this);


                if (hasPermission) {
                    try {
                        // The selected app count comes from the previous step if it is still
                        // alive; otherwise 0 is logged. Logging failures are swallowed so they
                        // cannot stop setup.
                        int selectedNum = 0;
                        if (InitAppsToLockActivity.instance!=null)
                        {
                            selectedNum = InitAppsToLockActivity.instance.selectedCount;
                        }
                        UsageEventLogger.logGuideFinishWithAuthority(selectedNum);
                    }catch (Exception e){}

                    //start app lock service
                    AppLockService.start2(InitApplockStep3Activity.this);


                    // Both flags are written before the settings screen opens, so it already sees
                    // app lock as initialised and switched on.
                    SharedPreferencesUtil.putBoolean("InitAppLock", true);
                    SharedPreferencesUtil.putBoolean(AppConstants.applockerOpenKey,true);
                    Intent intent = new Intent(InitApplockStep3Activity.this, AppLockSettingActivity.class);
                    startActivity(intent);

                    // The null checks cover earlier steps that were already destroyed and cleared
                    // their instance.
                    if (InitApplockPasswordActivity.instance!=null)
                        InitApplockPasswordActivity.instance.finish();
                    if (InitAppsToLockActivity.instance!=null)
                        InitAppsToLockActivity.instance.finish();
                    InitApplockStep3Activity.this.finish();
                    InitApplockStep3Activity.this.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                } else {
                    showUsageAccessDialog();
                }
            }
        });

    }


    private void setupWindowRow() {

        windowRow = (RelativeLayout) findViewById(R.id.rel_set_window);

        // The row is hidden unless needsWindowPermissionSetting matches; its click listener is
        // attached either way.
        if (!needsWindowPermissionSetting()) {
            windowRow.setVisibility(View.GONE);
        }

        windowRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                String brand = Build.BRAND;
                // The permission page opens first; the tip activity is posted 500 ms later so it
                // appears above that page rather than under it.
                if (brand.toLowerCase().contains("xiaomi")) {
                    try {
                        ViewUtils.openWindowPermission(v);

                        Handler handler = new Handler();
                        Runnable r = new Runnable() {
                            public void run() {
                                AccessTipActivity.createNewAccessTipActivity(InitApplockStep3Activity.this,"openWindowAccess");
                            }
                        };
                        handler.postDelayed(r, 500);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // For the other brand, this applies only when Build.DISPLAY starts with the given
                // OS prefix; that brand's security app is asked to show this package's permission
                // page.
                if (brand.toLowerCase().contains("meizu") && Build.DISPLAY.startsWith("Flyme OS 4")) {

                    Intent intent = new Intent("com.meizu.safe.security.SHOW_APPSEC");
                    intent.setComponent(new ComponentName("com.meizu.safe",
                            "com.meizu.safe.security.AppSecActivity"));
                    intent.putExtra("packageName", InitApplockStep3Activity.this.getPackageName());

                    InitApplockStep3Activity.this.startActivity(intent);

                }
            }
        });
    }

    private boolean needsWindowPermissionSetting() {
        String brand = Build.BRAND;
        // These conditions mirror the two branches in the row's click listener, so a visible row
        // always has an action.
        if (brand.toLowerCase().contains("xiaomi") || (brand.toLowerCase().contains("meizu") && Build.DISPLAY.startsWith("Flyme OS 4"))) {
            return true;
        }
        return false;
    }

    private void setupNotificationRow() {
        notificationRow = (RelativeLayout) findViewById(R.id.rel_set_notification);

        // This holds whether a usage-access settings screen exists, not whether access is granted.
        // If a screen exists, the row stays and the dialog is shown at start even when access may
        // already be granted.
        boolean hasPermission = UsageStatsUtils.hasUsageAccessSettings(this);

        if (!hasPermission) {
            notificationRow.setVisibility(View.GONE);
        } else {
            showUsageAccessDialog();
        }

        notificationRow.setOnClickListener(new View.OnClickListener() {
            @Override
            @SuppressLint("InlinedApi")
            public void onClick(View v) {
                try {
                    // Same 500 ms delay as the window row, so the tip lands over the system
                    // usage-access page.
                    Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);

                    startActivity(intent);

                    Handler handler = new Handler();
                    Runnable r = new Runnable() {
                        public void run() {
                            AccessTipActivity.createNewAccessTipActivity(InitApplockStep3Activity.this,"openUsageAccess");
                        }
                    };
                    handler.postDelayed(r, 500);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    // region add/remove overlay
    void addUsageView() {
        // Called just after the usage-access settings page is launched, so the overlay sits above
        // it. The view and its listener persist across calls.
        try {
            // The view is created once. On later calls it is removed, if still attached, before
            // being added again, so it is never added twice. Any failure is ignored.
            if (usageView == null) {
                usageView = new AccessUsageView(this);
                usageView.setSelectListener(UsageSelectListenerFactory.create(this));
            } else if (usageView.getParent() != null) {
                windowManager.removeView(usageView);
            }

            windowManager.addView(usageView, createOverlayParams());
        } catch (Throwable e) {
        }
    }

    final void removeUsageView() {
        // Expects usageView to exist and be attached; unlike addUsageView, this neither checks nor
        // catches.
        windowManager.removeView(usageView);
    }

    private WindowManager.LayoutParams createOverlayParams() {
        final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // A system-alert window needs the overlay permission; without it addView throws, and
        // addUsageView's catch swallows that. The overlay fills the screen in portrait.
        params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        params.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.CENTER;
        params.format = PixelFormat.RGBA_8888;
        // FLAG_LAYOUT_IN_SCREEN and FLAG_LAYOUT_NO_LIMITS let the overlay cover the whole display.
        // No FLAG_NOT_FOCUSABLE or FLAG_NOT_TOUCHABLE is set, so the overlay takes the input.
        params.flags = WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        return params;
    }
    private void showUsageAccessDialog() {
        Step3Dialog.Builder builder;

        builder = new Step3Dialog.Builder(this);
        builder.setPositiveButton(getResources().getString(R.string.set_now),
                new android.content.DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            // If startActivity throws, the exception is printed and the dialog
                            // stays open, since dismiss is never reached.
                            Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
                            startActivity(intent);

                            addUsageView();

                            dialog.dismiss();


                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

        builder.setNegativeButton(getResources().getString(R.string.not_set),
                new android.content.DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        Step3Dialog dialog = builder.create();
        dialog.setCancelable(false);

        getWindowManager();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // The dialog is 85% of the screen width, for example 918 px on a 1080 px screen.
        lp.width = (int) (0.85 * AppUtils.getScreenWidth(this));
        window.setAttributes(lp);

        dialog.show();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The reverse slide matches the forward transition used when entering this step.
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
    }
}
