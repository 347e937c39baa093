/*
 * Drives the same lock view as a child of a LockViewHost instead of a window of its own. show()
 * reads the lock-sound preference and clears the shared notification list. Only for a theme whose
 * tLockViewType is 0 does it create a TLockerView, hand it to the host and attach a close
 * callback. On close the callback shuts the flashlight, plays the unlock sound, may open the
 * app-lock guide, passes the view back to the host at index 0 and restarts location updates.
 * hide() only sends the current view back to its home page.
 */
package com.brinedor.locker.theme.views;

import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.util.Log;

import com.brinedor.locker.Utils.BitmapUtils2;
import com.brinedor.locker.Utils.FlashlightUtils;
import com.brinedor.locker.activity.ApplockGuideActivity;
import com.brinedor.locker.common.AppConstants;
import com.brinedor.locker.common.SharedPreferencesUtil;
import com.brinedor.locker.service.LocationUpdateService;
import com.brinedor.locker.service.NitificationAccessibilityService;
import com.brinedor.locker.theme.CallThemeManager;
import com.brinedor.locker.theme.views.model.ThemeInfo;
import com.brinedor.locker.views.TBottomToolView;

public class TLockManager {

    /**
     * Receives every view this manager creates; its implementation decides how they are placed.
     */
    LockViewHost showManager;
    /**
     * Replaced by each show() call; hide() acts on the most recent one.
     */
    TLockerView lockerView;

    Context context;

    public TLockManager(Context context, LockViewHost manager) {
         showManager = manager;
        this.context = context;
    }

    public void show() {
        boolean playSound =   SharedPreferencesUtil.getBooleanFromDefaultFile(context, AppConstants.currentScreenLockSound,false);
        if (NitificationAccessibilityService.notificationModes != null) {
            NitificationAccessibilityService.notificationModes.clear();
        }
        ThemeInfo currentTheme = CallThemeManager.getInstance().getCurrentTheme();
        if(currentTheme != null && currentTheme.tLockViewType == 0){
            Log.v("TLockManager","TLockManager   new 之前::" + System.currentTimeMillis());
            lockerView = new TLockerView(context);
            Log.v("TLockManager","TLockManager   new 之后::" + System.currentTimeMillis());
            if(lockerView !=null) {
                // The view reaches the host before its close listener is set.
                showManager.addLockView(lockerView);
                Log.v("TLockManager","TLockManager 添加showmanager之后::" + System.currentTimeMillis());
                // Copied into a final local so the anonymous callback may capture it.
                final boolean finalPlaySound = playSound;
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

                                if (finalPlaySound) {
                                    BitmapUtils2.playSound(context, "voice/unlock.ogg");
                                }

                                if (NitificationAccessibilityService.notificationModes != null) {
                                    NitificationAccessibilityService.notificationModes.clear();
                                }

                                // The guide opens only when OpenTLockView equals 10 and app lock
                                // is not yet initialised; NEW_TASK allows starting it from a
                                // non-Activity context.
                                if (SharedPreferencesUtil.getInt2("OpenTLockView", 0) == 10 && !SharedPreferencesUtil.getBoolean2("InitAppLock", false) ) {
                                    Intent intent = new Intent(context,ApplockGuideActivity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_HISTORY);
                                    context.startActivity(intent);
                                }
                            }catch (Throwable t){
                                // Failures are printed only, so the host call and location update
                                // below still run.
                                t.printStackTrace();
                            }
                            // Rather than removing the view, the callback passes it back to the
                            // host at index 0.
                            showManager.addLockViewAt(lockerView,0);
                            LocationUpdateService.startLocationUpdate(context);
                        }
                    }
                });

            }
            if (playSound) {
                BitmapUtils2.playSound(context, "voice/lock.ogg");
            }
        }
    }


    public void hide() {
        // Does nothing until show() has created a view.
        if(lockerView != null) {
            lockerView.showHomePage();
        }
    }


}
