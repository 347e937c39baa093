/*
 * Collects device and app details on a new background thread and hands the resulting DeviceInfo to
 * a listener. The callback goes through the SDK's handler when one exists. The constructor starts
 * this for the SDK instance with the application context, and loadDeviceInfo can also be called
 * directly with any listener. collect reads system settings, build constants, the default locale,
 * package info and display metrics into one record.
 */
package com.talbenix.sdk.internal.init;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

import com.talbenix.sdk.TalbenixAdSDK;
import com.talbenix.sdk.internal.callback.DeviceInfoListener;
import com.talbenix.sdk.internal.entity.DeviceInfo;
import com.talbenix.sdk.internal.util.LogUtil;

import java.util.Locale;

/**
 * Start-up of the SDK: collects the device info in the background and hands it to the SDK.
 */
public class TalbenixInit {

    public TalbenixInit(Context context) {
        // TalbenixAdSDK.getInstance() is the listener here, so the SDK itself receives the result.
        loadDeviceInfo(context.getApplicationContext(), TalbenixAdSDK.getInstance());
    }

    public static void loadDeviceInfo(final Context context, final DeviceInfoListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final DeviceInfo info = collect(context);
                // With a handler, the callback runs on that handler's thread; without one, it runs
                // on this background thread, so a listener must cope with either.
                if (TalbenixAdSDK.mHandler != null) {
                    TalbenixAdSDK.mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onDeviceInfoLoaded(info);
                        }
                    });
                } else {
                    listener.onDeviceInfoLoaded(info);
                }
            }
        }, "talbenix-init").start();
    }

    /**
     * Does the system-service and package reads on the caller's thread; loadDeviceInfo keeps this
     * work off its own caller's thread.
     */
    static DeviceInfo collect(Context context) {
        DeviceInfo info = new DeviceInfo();
        // A failure reading the id is only logged and leaves androidId empty; a null id also
        // becomes empty.
        try {
            String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            info.androidId = id == null ? "" : id;
        } catch (Exception e) {
            LogUtil.log("android id unavailable: " + e);
        }
        info.brand = Build.BRAND;
        info.model = Build.MODEL;
        info.osVersion = Build.VERSION.RELEASE;
        info.apiLevel = Build.VERSION.SDK_INT;
        info.language = Locale.getDefault().getLanguage();
        info.country = Locale.getDefault().getCountry();
        info.packageName = context.getPackageName();
        // If the package lookup throws, appVersion is set to empty; on success it takes
        // versionName as returned.
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            info.appVersion = pi.versionName;
        } catch (Exception e) {
            info.appVersion = "";
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        info.screenWidth = dm.widthPixels;
        info.screenHeight = dm.heightPixels;
        return info;
    }
}
