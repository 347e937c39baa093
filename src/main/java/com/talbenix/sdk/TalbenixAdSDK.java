/*
 * Keeps one process-wide SDK object that, once init has run, holds the caller's context, a Handler
 * and a TalbenixInit. init installs an RxJava error handler and reads the app key from manifest
 * meta-data into SdkConfig. As a DeviceInfoListener it later stores device info in SdkConfig and
 * ObjectCache, retrying through the Handler while the Android id is empty. init must run before
 * onDeviceInfoLoaded, which posts to mHandler.
 */
package com.talbenix.sdk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.text.TextUtils;

import com.talbenix.sdk.internal.callback.DeviceInfoListener;
import com.talbenix.sdk.internal.entity.DeviceInfo;
import com.talbenix.sdk.internal.init.TalbenixInit;
import com.talbenix.sdk.internal.util.ContextInitializer;
import com.talbenix.sdk.internal.util.LogUtil;
import com.talbenix.sdk.internal.util.ObjectCache;
import com.talbenix.sdk.internal.util.SdkConfig;

public class TalbenixAdSDK implements DeviceInfoListener {
    private static final String TAG = TalbenixAdSDK.class.getSimpleName();
    public static Handler mHandler;
    private static Context mContext;
    private static TalbenixAdSDK sInstance = null;
    private TalbenixInit talbenixInit = null;

    private TalbenixAdSDK() {
    }

    /**
     * Any failure, including a missing package or a null metaData bundle, becomes APP_KEY_ERROR;
     * SdkConfig.appKey is written before the empty check, so it can end up null or empty.
     */
    private String getAppKey() throws TalbenixError {
        try {
            ApplicationInfo appInfo = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(),
                    PackageManager.GET_META_DATA);
            String appkey = appInfo.metaData.getString("appKey");
            SdkConfig.appKey = appkey;
            if (TextUtils.isEmpty(appkey)) {
                throw TalbenixError.APP_KEY_ERROR;
            }
            return appkey;
        } catch (Exception e) {
            throw TalbenixError.APP_KEY_ERROR;
        }
    }

    /**
     * get instance of AdSDK
     *
     * @return AdSDK's instance
     */
    public static TalbenixAdSDK getInstance() {
        // The unsynchronized check skips the lock once the instance exists, and the second check
        // inside the lock stops two threads that both saw null from creating two instances.
        if (sInstance == null) {
            synchronized (TalbenixAdSDK.class) {
                if (sInstance == null) {
                    sInstance = new TalbenixAdSDK();
                }
            }
        }
        return sInstance;
    }

    /**
     * Turns debug logging on or off.
     *
     * @param enable whether debug logging is on
     */
    public void debugEnable(boolean enable) {
        LogUtil.debug = enable;
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * init Ad SDK and read the app key from the manifest meta-data, do this before you use SDK
     *
     * @param context the context used by the SDK
     * @return TalbenixAdSDK
     */
    public TalbenixAdSDK init(Context context) {
        ContextInitializer.getInstance(context).initialize();

        // Installed on every init call, replacing any global RxJava error handler set earlier.
        io.reactivex.plugins.RxJavaPlugins.setErrorHandler(new RxErrorHandler(this));

        mContext = context;
        // The Handler and TalbenixInit are created once; later init calls only replace the RxJava
        // handler and mContext. The no-argument Handler binds to the calling thread's Looper, so
        // the first init must run on a thread that has one.
        if (talbenixInit == null || mHandler == null) {
            mHandler = new Handler();
            try {
                // A missing key is only logged, so init still goes on to create TalbenixInit and
                // returns this.
                getAppKey();
            } catch (TalbenixError e) {
                e.printStackTrace();
                LogUtil.log(e.getMessage());
            }
            talbenixInit = new TalbenixInit(context);
        }

        return this;
    }

    @Override
    public void onDeviceInfoLoaded(DeviceInfo deviceInfo) {
        if (deviceInfo == null) {
            return;
        }

        String androidId = deviceInfo.getAndroidId();
        if (TextUtils.isEmpty(androidId)) {
            // An empty Android id is not stored; DeviceIdRetry is posted to run later on the
            // Handler's thread.
            mHandler.post(new DeviceIdRetry(this));
        } else {
            SdkConfig.deviceInfo = deviceInfo;
            ObjectCache.save(mContext, "talbenix_device", deviceInfo);
        }
    }
}
