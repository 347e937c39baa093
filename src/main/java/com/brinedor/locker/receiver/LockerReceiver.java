/*
 * Reacts to screen, boot and power broadcasts by starting LockerService with extra_show_lock when
 * the locker preference is on, which defaults to true. While PhoneStateReceiver.inCall is set, it
 * shows no lock or charging screen on screen-off or power-connect. With the locker off but the
 * charging lock screen enabled, power-connect and screen-on open ChargingActivity one second later
 * through a main-looper Handler. On power-connect it shows the charging view only when a home
 * launcher is in front, which it detects through usage events or running tasks.
 */
package com.brinedor.locker.receiver;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.brinedor.locker.LockerApplication;
import com.brinedor.locker.Utils.AppUtils;
import com.brinedor.locker.Utils.NotificationUtils;
import com.brinedor.locker.Utils.UsageStatsUtils;
import com.brinedor.locker.activity.ChargingActivity;
import com.brinedor.locker.common.AppConstants;
import com.brinedor.locker.common.SharedPreferencesUtil;
import com.brinedor.locker.analytics.EventLogger;
import com.brinedor.locker.service.LockerService;
import com.brinedor.weather.settings.WeatherSettings;

import java.util.List;

public class LockerReceiver extends BroadcastReceiver {
    private static final String TAG = "LockerReceiver";

    private int counter = 0;

    @Override
    public void onReceive(final Context context, Intent intent) {
        Intent i;
        // The locker counts as enabled when this preference was never written.
        boolean isOpen = SharedPreferencesUtil.getBoolean2(AppConstants.lockerOpenKey, true);
        if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {


            // inCall is set by PhoneStateReceiver when the phone goes off-hook and cleared when
            // the line goes idle.
            if (isOpen && !PhoneStateReceiver.inCall) {


                Log.v(TAG, "LockerReceiver ACTION_SCREEN_OFF");


                // Clears the charging flag so this start counts as an ordinary screen-off lock
                // rather than the auto-shown charging view set under ACTION_POWER_CONNECTED.
                LockerApplication.autoShowCharging = false;
                i = new Intent();
                i.setClass(context, LockerService.class);
                i.putExtra("extra_show_lock", true);
                context.startService(i);
            }


        } else if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {

            boolean isOn = SharedPreferencesUtil.getBoolean2(AppConstants.lockerOpenKey, true);
            if (isOn) {
                // 屏幕亮，判断是否锁屏状态
                try {
                    KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);

                    // isKeyguardLocked reports whether a secure lock is configured on API 16 and
                    // later, so the system keyguard is disabled only when no PIN, pattern or
                    // password is set, leaving the app's own lock screen in its place.
                    if (!isKeyguardLocked(km)) {
                        KeyguardManager.KeyguardLock kl = km.newKeyguardLock(TAG);
                        kl.disableKeyguard();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                NotificationUtils.checkNewThemeNotification();
            } else if (WeatherSettings.isChargingLockScreenEnabled()) {
                scheduleChargingView(context);
            }
        } else if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            Log.v(TAG, "LockerReceiver ACTION_BOOT_COMPLETED");
            if (isOpen) {
                i = new Intent();
                i.setClass(context, LockerService.class);
                i.putExtra("extra_show_lock", true);
                Log.v(TAG, "LockerReceiver ACTION_BOOT_COMPLETED startService");
                context.startService(i);
            }

        } else if (Intent.ACTION_POWER_CONNECTED.equals(intent.getAction())) {
            // The charging view is shown only when the locker is on, no call is active, the lock
            // is not already up, and a home launcher is in front.
            if (isOpen && !PhoneStateReceiver.inCall) {
                boolean isLockShowing = LockerService.isLockShowing();
                if (!isLockShowing) {
                    if (isHomeForeground(context)) {
                        LockerApplication.autoShowCharging = true;
                        Log.v(TAG, "LockerReceiver ACTION_POWER_CONNECTED");
                        i = new Intent();
                        i.setClass(context, LockerService.class);
                        i.putExtra("extra_show_lock", true);
                        context.startService(i);
                        try {
                            EventLogger.logEvent("AutoShowChargingView");
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                }

            } else if (WeatherSettings.isChargingLockScreenEnabled() && !PhoneStateReceiver.inCall) {
                scheduleChargingView(context);
            }
            Log.v(TAG, "LockerReceiver ACTION_POWER_CONNECTED");
        }
    }

    @SuppressLint("NewApi")
    public boolean isKeyguardLocked(KeyguardManager km) {
        boolean locked = false;
        try {
            // if Android 4.1+ (API 16) and secure lock, we know for sure
            if (Build.VERSION.SDK_INT >= 16) {
                locked = km.isKeyguardSecure();
            } else {
                locked = km.inKeyguardRestrictedInputMode();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return locked;
    }

    /**
     * Each gate returns false: a timeout on autoShowChargingViewTime with limit 60*24*2 = 2880,
     * the autoShowChargingViewStatus switch (default true), a model name containing NEXUS, or an
     * empty foreground package. Otherwise it is true only when the foreground package matches,
     * ignoring case, the package of some activity that answers the HOME intent.
     */
    private boolean isHomeForeground(Context context) {
        if (context == null)
            return false;
        try {
            boolean isTimeout = AppUtils.isTimeout(AppConstants.autoShowChargingViewTime, 60 * 24 * 2, context);
            if (isTimeout) {
                return false;
            }

            boolean status = SharedPreferencesUtil.getBoolean2(AppConstants.autoShowChargingViewStatus, true);
            if (!status) {
                return false;
            }

            if (Build.MODEL.toUpperCase().contains("NEXUS")) {
                return false;
            }

            PackageManager manager = context.getPackageManager();
            if (manager == null)
                return false;
            Intent homeIntent = new Intent(Intent.ACTION_MAIN);
            homeIntent.addCategory(Intent.CATEGORY_HOME);
            List<ResolveInfo> homes = manager.queryIntentActivities(homeIntent,
                    PackageManager.MATCH_DEFAULT_ONLY);
            if (homes == null)
                return false;
            String foregroundPackage = getForegroundPackage(context);
            if (TextUtils.isEmpty(foregroundPackage)) {
                return false;
            }

            // true when the foreground app is one of the home launchers
            for (ResolveInfo home : homes) {
                if (TextUtils.isEmpty(home.activityInfo.packageName))
                    continue;
                if (home.activityInfo.packageName.equalsIgnoreCase(foregroundPackage))
                    return true;
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return false;
    }

    @SuppressLint("NewApi")
    private String getForegroundPackage(Context context) {
        String packageName = "";
        try {
            boolean mHasUsageAccessSettings = UsageStatsUtils.hasUsageAccessSettings(context);
            if (mHasUsageAccessSettings) {
                UsageStatsManager mUsageStatsManager = (UsageStatsManager) context
                        .getSystemService(Context.USAGE_STATS_SERVICE);
                long time = System.currentTimeMillis();
                UsageEvents usageEvents = mUsageStatsManager.queryEvents(time - 1000 * 60, time);
                UsageEvents.Event event = new UsageEvents.Event();
                while (usageEvents.hasNextEvent()) {
                    usageEvents.getNextEvent(event);
                    if (event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND) {
                        packageName = event.getPackageName();
                    }
                }
                if (TextUtils.isEmpty(packageName)) {
                    packageName = "";
                }
            } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                ActivityManager am = (ActivityManager) context
                        .getSystemService(Context.ACTIVITY_SERVICE);
                ComponentName componentName = am.getRunningTasks(1).get(0).topActivity;
                if (componentName != null) {
                    packageName = componentName.getPackageName();
                } else {
                    packageName = "";
                }
            } else {
                ActivityManager am = (ActivityManager) context
                        .getSystemService(Context.ACTIVITY_SERVICE);
                List<ActivityManager.RunningAppProcessInfo> processInfoList = am.getRunningAppProcesses();
                if (processInfoList.size() > 0) {
                    if (processInfoList.get(0).importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                        packageName = processInfoList.get(0).pkgList[0];
                    } else {
                        packageName = "";
                    }
                } else {
                    packageName = "";
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            packageName = "";
        }
        return packageName;
    }

    private void scheduleChargingView(Context context) {
        // The Handler is bound to the main looper with handleChargingMessage as its callback, so
        // the empty message runs once after 1000 ms on the main thread, whatever thread called
        // this.
        new Handler(Looper.getMainLooper(), message -> handleChargingMessage(context, message)).sendEmptyMessageDelayed(0, 1000);
    }

    /**
     * Returning true marks the message as handled, so the Handler does no further dispatch.
     */
    static boolean handleChargingMessage(Context context, Message msg) {
        ChargingActivity.startCharingActivity(context);
        return true;
    }
}
