/*
 * Runs a service that watches which app is in the foreground and covers locked apps with a
 * full-screen lock view added through WindowManager. onCreate loads the locked list from
 * preferences, starts a Timer that posts a message to the main-thread handler every 200 ms, and
 * registers a receiver for screen and selection broadcasts. On each tick the handler reads the
 * foreground package and acts only when it has changed, applying the stored lock mode or offering
 * a one-time recommendation overlay. Unlock records live in three collections shared by the
 * handler, the lock view's listener and the screen-off reset.
 */
package com.brinedor.locker.service;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.Service;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.flurry.android.FlurryAgent;
import com.brinedor.locker.UsageEventLogger;
import com.brinedor.locker.Utils.AppUtils;
import com.brinedor.locker.Utils.LogUtils2;
import com.brinedor.locker.Utils.UsageStatsUtils;
import com.brinedor.locker.applock.AppLockView;
import com.brinedor.locker.applock.DailyUseCounter;
import com.brinedor.locker.applock.view.ApplockRecommendedView;
import com.brinedor.locker.common.AppConstants;
import com.brinedor.locker.common.SharedPreferencesUtil;
import com.brinedor.locker.notification.reminder.AppInfo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class AppLockService extends Service {
    /**
     * selects apps for locker
     */
    public final static String ACTION_SELECT_APP_FOR_LOCK = "selectAppForLock";

    private static final String TAG = "AppLockService";

    /**
     * Set true just before the lock view is added and false when it is removed; public and static
     * so other classes can read whether the lock screen is up.
     */
    public static boolean running = false;
    private static final String ACTION_STOP_SERVICE = "stopAppLockService";
    /**
     * Set in onCreate and cleared in onDestroy; startEcmoService does nothing while it is null.
     */
    public static AppLockService instance = null;
    /** Ad placement of the app-lock screen's ad wall. */
    public static final String AD_WALL_ID = "YOUR_APPLOCK_WALL_PLACEMENT_ID";

    private ActivityManager activityManager;
    private UsageStatsManager usageStatsManager;
    private AppLockView appLockView;
    /**
     * Foreground package from the previous tick; the handler acts only when currentPackage differs
     * from it, so staying in one app does not show the lock again every 200 ms.
     */
    private String previousPackage = "";
    private String currentPackage = ""; //当前处于前台的包名

    /**
     * Packages chosen for locking that are still installed, rebuilt by loadLockedPackages.
     */
    private ArrayList<String> lockedPackages = null;
    /**
     * Packages unlocked since the last screen-off; lock mode 1 lets these through without a lock.
     */
    private ArrayList<String> unlockedPackages = null;
    /**
     * Used by lock mode 2: a package is added on unlock and removed each time its lock is shown
     * again, so within the delay window it passes only if its latest lock was unlocked.
     */
    private ArrayList<String> sessionUnlockedPackages = null;
    /**
     * Time in milliseconds of each package's last unlock, compared with the stored delay in lock
     * mode 2; cleared at screen-off.
     */
    private HashMap<String, Long> unlockTimes = null;

    private Timer timer;
    private TimerTask timerTask;

    private BroadcastReceiver screenReceiver = null;

    private boolean serviceFlag;

    /**
     * record the most recently foreground package
     */
    private String lastForegroundPackage = "";

    /**
     * Package-private so RecommendedViewHideListener can remove the recommendation overlay through
     * it.
     */
    WindowManager windowManager;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A start intent carrying the stop action makes the service stop itself; any other start,
        // including a null intent, leaves it running.
        if (intent != null && intent.getAction() != null && intent.getAction().equals(ACTION_STOP_SERVICE)) {
            stopSelf();
        }

        return super.onStartCommand(intent, Service.START_STICKY, startId);
    }

    @Override
    public void onCreate() {
        // Set before anything else so startEcmoService, called further down, finds this service.
        instance = this;

        super.onCreate();
        // Exceptions from analytics or the foreground setup are swallowed so the managers, lists,
        // polling and receiver below are still set up.
        try {
            FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
            UsageEventLogger.logAppLockServiceStarted();

            // Below API 18 the service becomes foreground with an empty Notification; from API 18
            // upward startEcmoService does this instead.
            if (Build.VERSION.SDK_INT < 18) {
                super.startForeground(1220, new Notification());
            }

            startEcmoService();
        }catch (Exception e) {
            //ignore
        }

        // Both system managers are fetched. updateForegroundPackage chooses between them by
        // whether usage access is granted, which may change while the service runs.
        if (Build.VERSION.SDK_INT >= 21) {
            usageStatsManager = (UsageStatsManager)getSystemService(USAGE_STATS_SERVICE);
        }
        activityManager = (ActivityManager)getSystemService(Context.ACTIVITY_SERVICE);

        // The lock feature counts as on when the preference is unset; when off, polling is not
        // started here, though the receiver is still registered.
        boolean open = SharedPreferencesUtil.getBoolean2(AppConstants.applockerOpenKey, true);
        windowManager = (WindowManager)getSystemService(Context.WINDOW_SERVICE);

        lockedPackages = new ArrayList<>();
        unlockedPackages = new ArrayList<>();
        sessionUnlockedPackages = new ArrayList<>();
        unlockTimes = new HashMap<>();


        loadLockedPackages();

        if (true == open) {
            startPolling();
        }

        registerScreenReceiver();
    }


    /**
     * Rebuilds lockedPackages from the semicolon-separated SelectedToLocked preference, skipping
     * empty pieces and packages that are no longer installed. For example ";a;b;" splits into "",
     * "a" and "b" (split drops the trailing empty piece), and only the installed ones of a and b
     * are kept.
     */
    private void loadLockedPackages(){
        if (null == lockedPackages) {
            lockedPackages = new ArrayList<>();
        }else {
            lockedPackages.clear();
        }

        String pkgname = SharedPreferencesUtil.getString2("SelectedToLocked", "");
        String[] packages = pkgname.split(";");
        for (int i=0; i<packages.length; i++) {
            if (!packages[i].equals("") && AppUtils.isInstalled(this, packages[i]) == true) {
                lockedPackages.add(packages[i]);
            }
        }
    }

    /**
     * Replaces any running timer with a new one that posts message 1 to handler after 600 ms and
     * then every 200 ms; cancelling the old pair first keeps repeated screen-on broadcasts from
     * stacking timers.
     */
    private void startPolling() {
        try {
            if (timerTask != null) {
                timerTask.cancel();
                timerTask = null;
            }

            if (timer != null) {
                timer.cancel();
                timer = null;
            }

            timerTask = new TimerTask() {
                @Override
                public void run() {
                    // The timer thread only sends a message; the foreground check and all window
                    // changes run in handler on the main thread, where the service created it.
                    Message msg = new Message();
                    msg.what = 1;
                    handler.sendMessage(msg);
                }
            };

            timer = new Timer();

            timer.schedule(timerTask, 600L, 200L);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both fields are null-checked, so calling this with no timer running does nothing.
     */
    private void stopPolling() {
        try {
            if (timer != null) {
                timer.cancel();
                timer = null;
            }

            if (timerTask != null) {
                timerTask.cancel();
                timerTask = null;
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void registerScreenReceiver() {
        //注册
        if (screenReceiver==null) {
            IntentFilter screenFilter = new IntentFilter();
            screenFilter.setPriority(1000);
            screenFilter.addAction(Intent.ACTION_SCREEN_ON);
            screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
            screenFilter.addAction(ACTION_SELECT_APP_FOR_LOCK);

            screenReceiver = new ScreenReceiver();
            registerReceiver(screenReceiver, screenFilter);
        }
    }

    /**
     * Screen on restarts polling, screen off stops it and forgets every unlock so each locked app
     * asks again, and the selection action reloads the locked list. Each branch rereads the on/off
     * preference, so toggling the feature takes effect at the next screen event.
     */
    private final class ScreenReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean open = SharedPreferencesUtil.getBoolean2(AppConstants.applockerOpenKey, true);
            if(intent.getAction().equals(Intent.ACTION_SCREEN_ON)){
                if (true == open) {
                    startPolling();
                }
            }
            else if(intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                if (true == open) {
                    stopPolling();
                }

                if (null != unlockedPackages) {
                    unlockedPackages.clear();
                }
                if (null != sessionUnlockedPackages){
                    sessionUnlockedPackages.clear();
                }
                if (null != unlockTimes){
                    unlockTimes.clear();
                }

                //分类管理应用包名
                categorizeLauncherApps();
            }else if (intent.getAction().equals(ACTION_SELECT_APP_FOR_LOCK)) {
                loadLockedPackages();
            }
        }
    }

    /**
     * Runs on each timer tick. A locked package is handled by mode 0 (lock on every entry), 1
     * (lock until unlocked once since screen-off) or 2 (lock again once the stored delay has
     * passed); any other package may get the recommendation overlay and has the lock view removed.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                updateForegroundPackage();

                // Needs a non-empty current package that differs, ignoring case, from the previous
                // one; an empty value, meaning the foreground is unknown, never triggers a lock.
                if (null != previousPackage && !TextUtils.isEmpty(currentPackage) &&
                        !previousPackage.equalsIgnoreCase(currentPackage)) {
                    if (null != lockedPackages && lockedPackages.contains(currentPackage)) {
                        int mode = SharedPreferencesUtil.getInt2(AppConstants.appLockMode, 0);
                        if (mode == 0) {    //always
                            showAppLock(currentPackage);
                        } else if (mode == 1) {       //AppLock_session
                            if (null == unlockedPackages) {
                                unlockedPackages = new ArrayList<>();
                            }
                            if (!unlockedPackages.contains(currentPackage)) {
                                showAppLock(currentPackage);
                            }
                        }  else if (mode == 2) {  //delay
                            // The delay is 30 000 ms when the preference is unset.
                            long delay = SharedPreferencesUtil.getLong2(AppConstants.appLockDelay, 30*1000L);
                            if (null == unlockTimes){
                                unlockTimes = new HashMap<>();
                            }
                            Long prevUnlockTime = unlockTimes.get(currentPackage);
                            if (null == prevUnlockTime) {
                                showAppLock(currentPackage);
                            }  else if (prevUnlockTime < System.currentTimeMillis() - delay) {
                                showAppLock(currentPackage);
                            }   else {
                                if (null == sessionUnlockedPackages) {
                                    sessionUnlockedPackages = new ArrayList<>();
                                }
                                if (!sessionUnlockedPackages.contains(currentPackage)) {
                                    showAppLock(currentPackage);
                                }
                            }

                        }
                    } else {
                        showRecommendedView();

                        // Moving from a locked app to any other app takes down a lock view that
                        // may still be on screen.
                        removeAppLockView();
                    }
                }

                // Updated on every tick, even when nothing changed, so the next comparison is
                // against this tick's result.
                previousPackage = currentPackage;

            }catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Shows an overlay suggesting that the current app be locked, at most once per package, and
     * only when the package is listed as a browser, gallery or file manager. The package is
     * appended to the appLockRecommended preference before the view is added, so a failure later
     * on still never repeats it. The preference test is a plain substring search, and it is
     * repeated inside the lock for concurrent callers.
     */
    private void showRecommendedView() {

        String foreverRecommended = SharedPreferencesUtil
                .getString2(AppConstants.appLockRecommended, ";");
        if (!foreverRecommended.contains(currentPackage)) {
            synchronized (this) {
                if (!foreverRecommended.contains(currentPackage)) {

                    // The package is wrapped in ";" so that it matches only a whole entry of the
                    // semicolon-separated category lists.
                    if (!AppConstants.browserPackageList
                            .contains((";" + this.currentPackage + ";"))
                            && !AppConstants.galleryPackageList
                            .contains((";" + this.currentPackage + ";"))
                            && !AppConstants.fileManagerPackageList
                            .contains((";" + this.currentPackage + ";"))) {
                        //not a browser, gallery or file manager
                        return;
                    }
                    //save the package to preferences
                    foreverRecommended = foreverRecommended + currentPackage
                            + ";";
                    SharedPreferencesUtil.putString(AppConstants.appLockRecommended,
                            foreverRecommended);

                    // The same height sets the start offset of the slide-in below and is handed to
                    // the listener for the slide-out.
                    int screenHeight = AppUtils.getScreenHeight(this);
                    WindowManager.LayoutParams params = createRecommendedParams();
                    final ApplockRecommendedView recommendedView = new ApplockRecommendedView(
                            this, this.currentPackage);
                    recommendedView
                            .setApplockRecommendedListener(AppLockRecommendedListener.of(this, screenHeight, recommendedView));

                    windowManager.addView(recommendedView, params);


                    // The flag is cleared on both attach and detach, so once a removal has
                    // finished, the next hide animation may remove its own view.
                    recommendedView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                        public void onViewAttachedToWindow(View v) {
                            recommendedRemoving = false;
                        }

                        public void onViewDetachedFromWindow(View v) {
                            recommendedRemoving = false;
                        }
                    });

                    // Slides the tip layout up from one screen height below its place to its place
                    // while fading it in, over 500 ms.
                    PropertyValuesHolder y = PropertyValuesHolder
                            .ofFloat("translationY",
                                    screenHeight, 0);
                    PropertyValuesHolder alp = PropertyValuesHolder.ofFloat(
                            "alpha", 0f, 1);
                    ObjectAnimator
                            .ofPropertyValuesHolder(
                                    recommendedView.tipLayout, y,
                                    alp)
                            .setDuration(500).start();

                }
            }
        }
    }

    /**
     * Set by RecommendedViewHideListener when it schedules a removal and cleared by the attach
     * listener; while it is set, another hide animation ending does not schedule a second removal.
     */
    boolean recommendedRemoving;

    /**
     * Reverses the entrance: the tip slides up by one screen height from its place while fading
     * out over 500 ms, after which RecommendedViewHideListener hides the view and removes it from
     * the window.
     */
    final void hideRecommendedView(final int screenHeight, final ApplockRecommendedView v) {
        PropertyValuesHolder y = PropertyValuesHolder.ofFloat("translationY",
                0, -screenHeight);
        PropertyValuesHolder alp = PropertyValuesHolder.ofFloat("alpha", 1f,
                0);
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(
                v.tipLayout, y, alp);
        animator.addListener(new RecommendedViewHideListener(this, v));
        animator.setDuration(500).start();

    }


    /**
     * Full-screen toast-type window for the recommendation, anchored top-left, with an RGBA_8888
     * format so the alpha animation can show through.
     */
    private WindowManager.LayoutParams createRecommendedParams() {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.type = WindowManager.LayoutParams.TYPE_TOAST;
        params.flags = WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        params.format = PixelFormat.RGBA_8888;
        params.gravity = Gravity.START | Gravity.TOP;
        return params;
    }

    /**
     * Sets currentPackage in one of three ways: with usage access, the last MOVE_TO_FOREGROUND
     * event of the past 60 seconds; below API 21, the package of the top running task's top
     * activity; otherwise the first running process, if it has foreground importance. Any
     * exception leaves currentPackage unchanged. Callers read currentPackage, not the return
     * value.
     */
    @SuppressLint("NewApi")
    private String updateForegroundPackage() {
        try {
            if (UsageStatsUtils.hasUsageStatsAccess(this) && usageStatsManager != null) {          //API LEVEL 21, 5.0 +
                long endTime = System.currentTimeMillis();
                UsageEvents events = usageStatsManager
                        .queryEvents(endTime - 1000*60, endTime);
                // One Event object is reused for every read instead of allocating one per event.
                if (usageEvent == null){
                    usageEvent = new UsageEvents.Event();
                }
                // Each foreground event overwrites the field, so the one read last wins. The field
                // persists across ticks, so with no foreground event in the past minute the
                // previous answer is kept.
                while (events.hasNextEvent()){
                    events.getNextEvent(usageEvent);
                    //Only collect resume events
                    if (usageEvent.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND){
                        lastForegroundPackage = usageEvent.getPackageName();
                    }
                }
                if (TextUtils.isEmpty(lastForegroundPackage)){
                    currentPackage = "";
                }   else {
                    currentPackage = lastForegroundPackage;
                }
            } else if (Build.VERSION.SDK_INT < 21) {
                List<ActivityManager.RunningTaskInfo> rs = activityManager
                        .getRunningTasks(1);
                ComponentName cn = rs.get(0).topActivity;

                if (null != cn) {
                    currentPackage = cn.getPackageName();
                }
            }  else { // for Android 5.0 later
                List<ActivityManager.RunningAppProcessInfo> tasks = activityManager.getRunningAppProcesses();
                if (tasks.size() > 0) {
                    // Only the first process entry is examined; if it is not at foreground
                    // importance the result is empty, and nothing is locked on that tick.
                    if (tasks.get(0).importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND)
                        currentPackage = tasks.get(0).pkgList[0];
                    else {
                        currentPackage = "";
                    }
                }else {
                    currentPackage = "";
                }
            }

        }catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    private UsageEvents.Event usageEvent;

    /**
     * Starts the service; onDestroy also calls this to start it again.
     */
    public static void start2(Context context) {
        Intent intent = new Intent(context, AppLockService.class);
        context.startService(intent);
    }

    /**
     * The intent carries the stop action, but stopService stops the service directly rather than
     * delivering the intent to onStartCommand.
     */
    public static void stop(Context context) {
        Intent intent = new Intent(context, AppLockService.class);
        intent.setAction(ACTION_STOP_SERVICE);
        context.stopService(intent);
    }

    /**
     * Replaces any lock view on screen with a new one for packageName, fills in the app's name and
     * icon, and adds it as a system-alert window. The package is first removed from
     * sessionUnlockedPackages, so in mode 2 it counts as unlocked inside the delay only if this
     * new lock is unlocked. An unlock adds the package to both unlock lists and records the time
     * in unlockTimes.
     */
    @SuppressLint("NewApi")
    private void showAppLock(final String packageName) {
        //remove this package from the session unlocked packages.
        if (sessionUnlockedPackages != null){
            if (sessionUnlockedPackages.contains(packageName)){
                sessionUnlockedPackages.remove(packageName);
            }
        }
        if (null != appLockView) {
            removeAppLockView();
        }

        appLockView = new AppLockView(this);
        appLockView.setAppLockerViewListener(new AppLockView.AppLockListener() {
            @Override
            public void onUnlockChanged(boolean unlocked) {
                if (null == unlockedPackages) {
                    unlockedPackages = new ArrayList<>();
                }
                if (unlocked) {
                    unlockedPackages.add(packageName);
                }

                if (sessionUnlockedPackages == null){
                    sessionUnlockedPackages = new ArrayList<String>();
                }
                if (unlocked){
                    //record the time
                    final long unlockTime = System.currentTimeMillis();
                    if (unlockTimes == null){
                        unlockTimes = new HashMap<>();
                    }
                    sessionUnlockedPackages.add(packageName);
                    unlockTimes.put(packageName, unlockTime);
                }

            }

            @Override
            public void onDismiss(boolean userClick) {
                removeAppLockView();
            }
        });
        WindowManager.LayoutParams params = createAppLockParams();
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT){
            params.flags |= WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED;
        }

        if(!TextUtils.isEmpty(packageName)) {
            String app_name = AppUtils.getAppName(this, packageName);
            // The app name is also stored in preferences under appName.
            SharedPreferencesUtil.putString(AppConstants.appName, app_name);
            Drawable cd = AppUtils.getAppIcon(this, packageName);
            // Icon and name are set only when both exist; the wallpaper is set from the icon even
            // when it is null.
            if (cd != null && !TextUtils.isEmpty(app_name)) {
                appLockView.setAppInfo(cd, app_name, packageName);
            }
            appLockView.setWallpaper(cd);

            UsageEventLogger.logLockPackageName(packageName);
        }

        // running is true while a lock view is in the window.
        running = true;
        windowManager.addView(appLockView, params);


        // Counts one launch for each lock view shown.
        DailyUseCounter.getInstance().recordLaunch();
    }

    /**
     * Removes and releases the lock view if there is one; the field is cleared only after
     * removeView succeeds, so a failed removal leaves it set.
     */
    private void removeAppLockView() {
        if (null != windowManager && null != appLockView) {
            try {
                running = false;
                windowManager.removeView(appLockView);
                appLockView.release();
                appLockView = null;
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Full-screen portrait system-alert window; showAppLock adds hardware acceleration on KitKat
     * and later.
     */
    private WindowManager.LayoutParams createAppLockParams() {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        params.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.flags = WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON|
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS |
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        return params;
    }


    /**
     * packages categorization
     */
    private void categorizeLauncherApps(){
        Calendar now_c = Calendar.getInstance();
        int today = now_c.get(Calendar.DAY_OF_MONTH);
        int need_d = SharedPreferencesUtil.getInt2(AppConstants.oneDayTimeStatistics, -1);
        if (today != need_d) {
            SharedPreferencesUtil.putInt(AppConstants.oneDayTimeStatistics, today);

            ArrayList<AppInfo> apps = new ArrayList<AppInfo>();

            String selected_to_locked = SharedPreferencesUtil.getString2(
                    "SelectedToLocked", "");

            String albumS = "";
            String browsS = "";
            String manaS = "";
            String unlockedS = "";
            final String chatApps = AppConstants.chatAppPackageList;

            PackageManager pm = getPackageManager();
            Intent intent = new Intent(Intent.ACTION_MAIN, null);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            final List<ResolveInfo> infos = pm.queryIntentActivities(intent, 0);
            for (int i = 0; i < infos.size(); i++) {
                ResolveInfo info = infos.get(i);
                String appPackageName = info.activityInfo.packageName;
                String app_name = String.valueOf(info
                        .loadLabel(pm));
                // skip entries without package name or label
                if (android.text.TextUtils.isEmpty(appPackageName)
                        || android.text.TextUtils.isEmpty(app_name)) {
                    continue;
                }

                AppInfo appinfo = new AppInfo();
                appinfo.setPackageName(appPackageName);

                if (selected_to_locked.contains(";"
                        + appPackageName + ";")) {
                    //selected for locking
                    apps.add(appinfo);
                }
                //chat apps
                if (chatApps.contains(appPackageName)) {
                    unlockedS += appPackageName + ";";
                }
                //图库
                if (appPackageName.contains("gallery")
                        || appPackageName.contains("album")
                        || appPackageName.contains("photo")
                        || appPackageName.contains("video")
                        || appPackageName.contains("instagram")
                        || appPackageName.contains("hd")
                        || appPackageName.contains("player")
                        || appPackageName.contains("youtube")
                        ) {
                    albumS += appPackageName + ";";
                }
                //文件管理器
                if (appPackageName.contains("file")
                        || appPackageName.contains("vend")
                        || appPackageName.contains("explore")
                        || appPackageName.contains("manage")
                        || appPackageName.contains("share")
                        || appPackageName.contains("doc")
                        || appPackageName.contains("office")
                        || appPackageName.contains("pdf")
                        || appPackageName.contains("read")) {
                    manaS += appPackageName + ";";
                }
                //浏览器
                if (appPackageName.contains("search")
                        || appPackageName.contains("chrome")
                        || appPackageName.contains("facebook")
                        || appPackageName.contains("whatsapp")
                        || appPackageName.contains("mms")
                        || appPackageName.contains("chat")
                        || appPackageName.contains("brows")
                        || appPackageName.contains("uc")) {
                    browsS += appPackageName + ";";
                }

            }
            // Each string is rewritten in full, so packages uninstalled since the last run drop
            // out.
            SharedPreferencesUtil.putString("PKGNAME_UNLOCKED", unlockedS);
            SharedPreferencesUtil.putString("PKGNAME_ALBUM", albumS);
            SharedPreferencesUtil.putString("PKGNAME_FILE", manaS);
            SharedPreferencesUtil.putString("PKGNAME_BROWS", browsS);

            Log.i("aaa" ,"unlocked:" + unlockedS + "\n" + "album:"+albumS +"\n" +"file:" + manaS + "\n" + "brows:" + browsS);

        }
    }

    /**
     * Tears down the overlay, timer and receiver, then calls start2 so the service is started
     * again. Ending the analytics session sits in its own try, so it still runs if teardown
     * throws.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            instance = null;
            removeAppLockView();
            stopPolling();
            unregisterReceiver(screenReceiver);

            lockedPackages.clear();
            unlockedPackages.clear();
            sessionUnlockedPackages.clear();

            start2(this);
            LogUtils2.d(TAG, "AppLockService   stop");
        }  catch (Exception e) {
            e.printStackTrace();
        }

        try{
            UsageEventLogger.logAppLockServiceStopped();
            FlurryAgent.onEndSession(this);
        }catch (Exception e){
            //ignore
        }

    }

    /**
     * From API 18, makes the running service foreground with EcmoService's notification, using the
     * same id 1220 that EcmoService posts, then starts EcmoService, which stops itself. Does
     * nothing until onCreate has set instance; failures are ignored.
     */
    @TargetApi(16)

    public static void startEcmoService(){
        if (Build.VERSION.SDK_INT >= 18) {
            try {
                if(instance != null) {
                    EcmoService.startForegroundNotification(instance);
                    Intent serv2Intent = new Intent(instance, EcmoService.class);
                    instance.startService(serv2Intent);
                }
            }catch (Exception e){
                //ignore
            }
        }
    }

}
