/*
 * Shows a welcome layout briefly and then opens MainNewActivity through a Handler-posted runnable
 * that fires 500 ms after it was last scheduled. onCreate also stores a default theme when none is
 * saved yet, initializes the Facebook SDK, sets a flag asking for the app-lock dialog when the
 * stored open counter is 4 and app lock is not initialized, and requests fine location permission.
 * The redirect is scheduled in onCreate and again in onStart, and cancelled in onStop. Leaving the
 * screen before the delay stops the jump, and returning restarts the full delay. Two helpers build
 * launcher broadcasts that add or remove a home-screen shortcut to this activity.
 */
package com.brinedor.locker.activity;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.AlphaAnimation;

import com.facebook.FacebookSdk;
import com.brinedor.locker.R;
import com.brinedor.locker.common.AppConstants;
import com.brinedor.locker.common.SharedPreferencesUtil;
import com.tbruyelle.rxpermissions.RxPermissions;

public class SplashActivity  extends FullscreenActivity {

    private View view;

    private AlphaAnimation startAnimation;
    private boolean isVIP = false;

    /**
     * Created on the main thread when the activity is built, so the posted runnable runs on the UI
     * thread, where startActivity and finish are allowed.
     */
    private final Handler redirectHandler = new Handler();
    private final Runnable redirectRunnable = new Runnable() {
        @Override
        public void run() {
            redirectTo();
        }
    };

    /**
     * Parsed from the SDK string, so Integer.valueOf throws NumberFormatException if that string
     * is not numeric.
     */
    final int version = Integer.valueOf(Build.VERSION.SDK);//获取android版本号
    final int applyVersion = 17;//android 4.2

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        view = View.inflate(this, R.layout.welcome, null);
        setContentView(view);

        isVIP = SharedPreferencesUtil.getBoolean2(AppConstants.hasPurchase,false);

        // initData removes any pending callback first, so this call and the one in onStart leave a
        // single redirect, timed from onStart.
        initData();

        int currentThemeId = SharedPreferencesUtil.getInt2(AppConstants.currentThemeId,-1);

        // -1 marks "never stored": only then are theme id 122 and index 0 written, so a theme
        // chosen later is not overwritten on relaunch.
        if(currentThemeId == -1)
            {
                SharedPreferencesUtil.putInt(AppConstants.currentThemeId,122);
                SharedPreferencesUtil.putInt(AppConstants.currentThemeIndex,0);
        }

        // Any Throwable from SDK init is swallowed so the splash still goes on to redirect.
        try {
            //初始化 FB
            FacebookSdk.sdkInitialize(getApplicationContext());

        }catch (Throwable e){

        }

        int testNum = SharedPreferencesUtil.getInt2(AppConstants.openMainActivityNumber,0);
        boolean applockInit = SharedPreferencesUtil.getBoolean2("InitAppLock",false);

        // Only the exact counter value 4 sets the flag; for example 3 or 5 does nothing, and once
        // InitAppLock is true the flag is not set here.
        if(testNum==4
                && applockInit==false ){
            // 第4次打开应用时， 执行

            SharedPreferencesUtil.putBoolean(AppConstants.needShowDialogForApplock,true);
        }

        try {
            // The granted value is not examined; the request only prompts, and the scheduled
            // redirect does not depend on the answer.
            new RxPermissions(this).request(Manifest.permission.ACCESS_FINE_LOCATION).subscribe(permision -> {
            });
        }catch (Exception e){

        }

    }

    /**
     * Broadcasts a launcher uninstall-shortcut request that identifies the shortcut by the
     * app-name title and an explicit ComponentName intent for this activity.
     */
    private void delShortcut() {

        Intent shortcut = new Intent("com.android.launcher.action.UNINSTALL_SHORTCUT");
        //快捷方式的标题
        String title = getString(R.string.my_app_name);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, title);
        //快捷方式的动作
        Intent intent=new Intent();
        intent.setAction(Intent.ACTION_MAIN);
        intent.setComponent(new ComponentName("com.brinedor.locker","com.brinedor.locker.activity.SplashActivity"));
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
        sendBroadcast(shortcut);

    }

    /**
     * Broadcasts a launcher install-shortcut request with the app icon and name; duplicate=false
     * asks launchers that honor it not to add a second copy.
     */
    private void createShorcut(){
        Intent mIntent1 = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        //设置快捷方式的图标  
        Intent.ShortcutIconResource mIcon = Intent.ShortcutIconResource.fromContext(this, R.drawable.icon_locker);
        mIntent1.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, mIcon);

        //这一行如果设置成flase就只能添加一个。  
        mIntent1.putExtra("duplicate", false);

        //设置快捷方式的名称  
        mIntent1.putExtra(Intent.EXTRA_SHORTCUT_NAME, getResources().getString(R.string.my_app_name));
        //设置快捷方式做相应的操作

        Intent intent = new Intent();
        intent.setClass(SplashActivity.this, SplashActivity.class);
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);

        mIntent1.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
        //发送广播  
        sendBroadcast(mIntent1);
    }



    /**
     * Initial data
     */
    private void initData() {

        // Removing first keeps at most one redirect pending, so repeated calls restart the 500 ms
        // delay instead of stacking several launches.
        redirectHandler.removeCallbacks(redirectRunnable);
        redirectHandler.postDelayed(redirectRunnable, 500L);
    }

    @Override
    protected void onStart() {
        super.onStart();
        initData();
    }

    @Override
    protected void onStop() {
        // Cancelling here stops the main screen from opening while this one is hidden; onStart
        // schedules it again.
        redirectHandler.removeCallbacks(redirectRunnable);
        super.onStop();
    }


    /**
     * Redirect to the main page
     */
    private void redirectTo() {
        // fade_in animates the incoming screen while hold keeps this one still; finish removes the
        // splash from the back stack so Back does not return to it.
        startActivity(new Intent(getApplicationContext(), MainNewActivity.class));
        overridePendingTransition(R.anim.fade_in, R.anim.hold);
        finish();
    }

}
