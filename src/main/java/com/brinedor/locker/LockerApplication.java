package com.brinedor.locker;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.brinedor.weather.api.model.WallpaperModelList;
import com.brinedor.weather.di.component.AppComponent;
import com.brinedor.weather.di.component.AppComponentImpl;
import com.brinedor.weather.di.modules.ApiModule;
import com.brinedor.weather.di.modules.AppModule;
import com.cmcm.newssdk.NewsSdk;
import com.crashlytics.android.Crashlytics;
import com.facebook.FacebookSdk;
import com.flurry.android.FlurryAgent;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import io.fabric.sdk.android.Fabric;

/**
 * The application: keeps the static context, builds the root Dagger component and starts the
 * outside SDKs. Also holds the process-wide lock-screen flags that activities, views and services
 * share.
 */
public class LockerApplication extends Application {
    private static final String TAG = "LockerApplication";
    private static final String FLURRY_API_KEY = "YOUR_FLURRY_API_KEY";

    public static Context appContext;
    public static LockerApplication instance;

    /** Set while the lock screen may be dismissed without the password. */
    public static boolean skipPassword = false;
    /** Set when the lock screen was shown by plugging in the charger. */
    public static boolean autoShowCharging = false;
    public static boolean isAppLockActive = false;
    public static boolean appLockInitialized = false;
    public static boolean finishOnCompose = false;

    private AppComponent appComponent;
    private Bitmap croppedBitmap;
    private WallpaperModelList.WallpaperModel wallpaperModel;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        appContext = getApplicationContext();

        appComponent = AppComponentImpl.builder()
                .setNetworkModule(new AppModule(this))
                .setApiModule(new ApiModule(this))
                .build();

        initImageLoader();
        initSdks();
    }

    private void initImageLoader() {
        try {
            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                    .threadPoolSize(3)
                    .denyCacheImageMultipleSizesInMemory()
                    .diskCacheSize(50 * 1024 * 1024)
                    .build();
            ImageLoader.getInstance().init(config);
        } catch (Throwable e) {
            Log.e(TAG, "image loader init failed", e);
        }
    }

    /**
     * Each SDK is started on its own, so one that fails (no network, no keys) leaves the others
     * and the app running.
     */
    private void initSdks() {
        try {
            Fabric.with(this, new Crashlytics());
        } catch (Throwable e) {
            Log.e(TAG, "fabric init failed", e);
        }
        try {
            FlurryAgent.init(this, FLURRY_API_KEY);
        } catch (Throwable e) {
            Log.e(TAG, "flurry init failed", e);
        }
        try {
            FacebookSdk.sdkInitialize(getApplicationContext());
        } catch (Throwable e) {
            Log.e(TAG, "facebook init failed", e);
        }
        try {
            NewsSdk.INSTANCE.onAppAttached(this, getPackageName() + ".onews");
            NewsSdk.INSTANCE.useOverseas(this);
            NewsSdk.INSTANCE.initSDK(this);
        } catch (Throwable e) {
            Log.e(TAG, "news sdk init failed", e);
        }
    }

    public static LockerApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return appContext;
    }

    public AppComponent getAppComponent() {
        return appComponent;
    }

    /** The lock service is gone, so a charging-mode lock screen is over. */
    public static void onLockerServiceDestroyed() {
        autoShowCharging = false;
    }

    /** Holds the image cut by the crop screen until the caller picks it up. */
    public void setCroppedBitmap(Bitmap bitmap) {
        croppedBitmap = bitmap;
    }

    public Bitmap getCroppedBitmap() {
        return croppedBitmap;
    }

    public void clearCroppedBitmap() {
        croppedBitmap = null;
    }

    /** The online wallpaper chosen for preview. */
    public void setWallpaperModel(WallpaperModelList.WallpaperModel model) {
        wallpaperModel = model;
    }

    public WallpaperModelList.WallpaperModel getWallpaperModel() {
        return wallpaperModel;
    }
}
