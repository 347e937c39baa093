/*
 * Shows and removes the lock-screen view as a full-screen system-alert window, managed by one
 * singleton tied to a LockerService. show() reads the lock-sound preference and clears the shared
 * notification list. Only when the current theme's tLockViewType is 0 does it build a fresh
 * TLockerView through createLockerView and attach it with addLockerView. The lockerShown flag
 * records whether WindowManager really holds the view, and removeLockerView relies on it. When the
 * view reports it closed, its callback turns off the flashlight, plays the unlock sound, may open
 * the app-lock guide, then detaches the view and restarts location updates.
 */
package com.brinedor.locker.theme.views;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.hardware.Camera;
import android.os.Build;
import android.view.WindowManager;

import com.flurry.android.FlurryAgent;
import com.brinedor.locker.LockerApplication;
import com.brinedor.locker.Utils.BitmapUtils2;
import com.brinedor.locker.Utils.FlashlightUtils;
import com.brinedor.locker.activity.ApplockGuideActivity;
import com.brinedor.locker.common.AppConstants;
import com.brinedor.locker.common.SharedPreferencesUtil;
import com.brinedor.locker.service.LocationUpdateService;
import com.brinedor.locker.service.LockerService;
import com.brinedor.locker.service.NitificationAccessibilityService;
import com.brinedor.locker.theme.CallThemeManager;
import com.brinedor.locker.theme.views.model.ThemeInfo;
import com.brinedor.locker.views.TBottomToolView;

public class LockerViewManager {

    public WindowManager windowManager;

    public TLockerView lockerView;
    public LockerService service;
    /**
     * Set true only after windowManager.addView succeeds; cleared on a failed add and on removal.
     */
    public boolean lockerShown = false;
    public static LockerViewManager instance;

    public LockerViewManager(LockerService service){
        this.service = service;
        windowManager = (WindowManager)service.getSystemService(Context.WINDOW_SERVICE);
    }

    /**
     * The service argument is used only by the call that creates the instance; later calls return
     * that instance whatever service they pass.
     */
    public static LockerViewManager getInstance(LockerService service) {
        if (instance == null) {
            synchronized (LockerViewManager.class) {
                if (instance == null) {
                    instance = new LockerViewManager(service);
                }
            }
        }
        return instance;
    }

    public void show() {
        // Read once here; the same value decides the lock sound below and, captured by the
        // callback, the unlock sound.
        final boolean playSound =   SharedPreferencesUtil.getBooleanFromDefaultFile(service, AppConstants.currentScreenLockSound,false);
        if (NitificationAccessibilityService.notificationModes != null) {
            NitificationAccessibilityService.notificationModes.clear();
        }
        ThemeInfo currentTheme = CallThemeManager.getInstance().getCurrentTheme();
        if(currentTheme != null && currentTheme.tLockViewType == 0){
            this.createLockerView(playSound);
            if(lockerView !=null) {
                addLockerView();
            }
            if (playSound) {
                BitmapUtils2.playSound(service, "voice/lock.ogg");
            }
        }
    }

    private void createLockerView(final boolean playSound) {
        // Detaching and releasing any previous view first keeps at most one locker view alive per
        // manager.
        removeLockerView();
        lockerView = new TLockerView(service);
        lockerView.setLisener(new TLockerView.LockerCallback() {
            @Override
            public void onLockerClosed(boolean isClosed) {
                if (isClosed) {
                    try {
                        if (TBottomToolView.getCamera() != null &&  FlashlightUtils.getFlashMode(TBottomToolView.getCamera()).equals(Camera.Parameters.FLASH_MODE_TORCH)) {
                            TBottomToolView.closeFlash();
                        }

                        if (TBottomToolView.getCamera()!= null) {
                            TBottomToolView.closeFlash();
                        }

                        if (playSound) {
                            BitmapUtils2.playSound(service, "voice/unlock.ogg");
                        }

                        if (NitificationAccessibilityService.notificationModes != null) {
                            NitificationAccessibilityService.notificationModes.clear();
                        }

                        // The guide opens only when the stored OpenTLockView count is exactly 10
                        // and app lock has not been initialised; NEW_TASK is required because the
                        // activity is started from a Service context.
                        if (SharedPreferencesUtil.getInt2("OpenTLockView", 0) == 10 && !SharedPreferencesUtil.getBoolean2("InitAppLock", false) ) {
                            Intent intent = new Intent(service,ApplockGuideActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_HISTORY);
                            service.startActivity(intent);
                        }
                    }catch (Throwable t){
                        t.printStackTrace();
                    }
                    removeLockerView();
                    LocationUpdateService.startLocationUpdate(service);
                }
            }
        });
    }

    private void addLockerView(){
        // Guards against adding the same view twice, or adding after it was removed and nulled.
        if(!lockerShown && lockerView != null) {
            WindowManager.LayoutParams params = createLayoutParams();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // OR-ed in here because createLayoutParams assigns the flags field outright.
                params.flags |= WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED;
            }
            try {
                windowManager.addView(lockerView,params);
                lockerShown = true;
                FlurryAgent.logEvent("showNewLockView_锁屏");
            } catch (Exception e) {
                e.printStackTrace();
                // On a failed add the service is restarted when the locker-open setting is on,
                // with true as the default when it is unset.
                if(SharedPreferencesUtil.getBoolean2(AppConstants.lockerOpenKey, true)) {
                    LockerService.start(LockerApplication.instance);
                }
                lockerShown = false;
                FlurryAgent.logEvent("showNewLockView_锁屏失败");
            }
        }
    }

    private void removeLockerView(){
        if( lockerView != null ) {
            // removeView is called only for an attached view, since WindowManager throws
            // IllegalArgumentException for a view it does not hold; the view is still released
            // either way.
            if (lockerShown) {
                windowManager.removeView(lockerView);
            }
            LocationUpdateService.startLocationUpdate(LockerApplication.getAppContext());
            lockerShown = false;
            lockerView.release();
            lockerView = null;
            FlurryAgent.logEvent("removeNewLockView_解锁");
        }
    }

    private WindowManager.LayoutParams createLayoutParams(){
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // System-alert type lets the window sit over other apps; MATCH_PARENT in both directions
        // and the layout flags make it fill the screen, fixed to portrait.
        params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        params.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.flags = WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                | WindowManager.LayoutParams.FLAG_FULLSCREEN;

        params.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        return params;
    }

    public boolean isLockerShowing(){
        // True only while a view exists and WindowManager has accepted it.
        return lockerShown && lockerView != null;
    }
}
