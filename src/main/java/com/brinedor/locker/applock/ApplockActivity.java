/*
 * Lets the user choose which launcher apps to lock. A background task reads the launcher
 * activities and builds AppInfo entries, each with an index letter, then sorts them with selected
 * apps first and shows them in the main list. A search bar filters the same entries into a second
 * list. Each change of selection writes the selected package names into one preference string and
 * announces it through an EventBus event and a broadcast. One second after each resume, a
 * permission check may show a non-cancelable dialog that sends the user to settings, and
 * finishOnStop keeps the screen alive only while that trip is in progress.
 */
package com.brinedor.locker.applock;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.PixelFormat;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.flurry.android.FlurryAgent;
import com.brinedor.comlib.TCommUtil;
import com.brinedor.locker.R;
import com.brinedor.locker.notification.reminder.AppInfo;
import com.brinedor.locker.Utils.AppUtils;
import com.brinedor.locker.Utils.ViewUtils;
import com.brinedor.locker.Utils.UsageStatsUtils;
import com.brinedor.locker.Utils.LogUtils2;
import com.brinedor.locker.activity.AccessTipActivity;
import com.brinedor.locker.activity.FullscreenActivity;
import com.brinedor.locker.analytics.EventLogger;
import com.brinedor.locker.applock.model.AppLockEvent;
import com.brinedor.locker.common.AppConstants;
import com.brinedor.locker.common.SharedPreferencesUtil;
import com.brinedor.locker.notification.reminder.PinyinUtils;
import com.brinedor.locker.views.AccessUsageView;
import com.brinedor.locker.views.CircleProgressBar;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class ApplockActivity extends FullscreenActivity {
    private String logTag = "AppLockedActivity";
    private ListView lockedListView;
    /**
     * The master list that both adapters draw from. It is filled on a background thread by
     * loadInstalledApps and is only read on the UI thread after LoadAppsTask finishes.
     */
    private ArrayList<AppInfo> installedApps = new ArrayList<AppInfo>();
    /**
     * Holds the same AppInfo objects taken from installedApps rather than copies. Whatever select
     * state the search list sets on an entry is therefore what saveSelectedApps reads when it
     * walks installedApps.
     */
    private ArrayList<AppInfo> searchResults = new ArrayList<AppInfo>();

    private CircleProgressBar progressBar;
    private ListView allAppsListView;
    private EditText searchInput;
    private FrameLayout titleBar;
    private FrameLayout searchContainer;

    private boolean isSearching = false;
    private AppListAdapter2 lockedAdapter;
    private AppListAdapter2 allAppsAdapter;
    /**
     * Stored as ";pkgA;pkgB;" with a separator on both sides. A lookup for ";" + name + ";" then
     * matches whole names only: ";com.ab;" does not contain ";com.a;".
     */
    private String selectedPackages;
    /**
     * Reset to true on every resume. Only the dialog's positive button clears it, so that onStop
     * does not finish the screen while the user is away in settings.
     */
    private boolean finishOnStop = true;
    /**
     * Set by checkPermissions just before showPermissionDialog, which reads it for both the dialog
     * message and the button handlers: true means overlay permission, false means usage access.
     */
    private boolean needWindowAccess = false;

    /**
     * 权限设置
     */
    private Step3Dialog permissionDialog;
    private RelativeLayout permissionLayout;
    private AccessUsageView usageAccessView;
    private WindowManager windowManager;
    /**
     * showPermissionDialog shows the dialog only while this is true, so a delayed check that fires
     * after onPause builds the dialog but never displays it.
     */
    public boolean isResumed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_applocker);
        // Read before LoadAppsTask starts, because loadInstalledApps uses it on the background
        // thread to mark entries that are already selected.
        selectedPackages = SharedPreferencesUtil.getString2("SelectedToLocked", "");
        lockedListView = (ListView) findViewById(R.id.lv_locked);

        setupBackButton();

        titleBar = (FrameLayout) findViewById(R.id.title_bar);
        searchInput = (EditText) findViewById(R.id.edt_search);

        setupSearchButton();
        setupAllAppsList();
        setupSettingButton();

        progressBar = (CircleProgressBar) findViewById(R.id.progressWithoutBg);
        progressBar.setColorSchemeResources(android.R.color.holo_red_light);

        // Runs on the shared thread pool rather than the default serial executor, so other queued
        // AsyncTasks cannot hold back the app list.
        new LoadAppsTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);

        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
    }

    @Override
    protected void onPause() {
        // The dialog is rebuilt on each check, so the open one is closed when the screen pauses
        // and is not left attached while the screen is hidden.
        if(permissionDialog != null && permissionDialog.isShowing()){
            permissionDialog.dismiss();
        }
        isResumed = false;
        super.onPause();
    }

    /**
     * 检查权限
     */
    private void checkPermissions() {
        // Decision order: usage access first, and overlay permission only once usage access passes
        // and the device is one of the two checked brands. The banner layout is hidden only when
        // every check passes.
        permissionLayout = (RelativeLayout)findViewById(R.id.rl_open_jurisdiction);
        // 是否存在【查看使用情况】权限界面
        boolean exitViewUsageAccess = UsageStatsUtils.hasUsageAccessSettings(this);
        // 没有该界面时视为已有权限，否则看是否已经有了使用情况的访问权限
        boolean access = exitViewUsageAccess ? UsageStatsUtils.hasUsageStatsAccess(this) : true;
        if (access) {
            //是小米或者魅族手机，且没有浮窗权限
            if (isXiaomiOrMeizu() && !hasOverlayPermission(this)) {
                // The first-time flag is cleared on the first visit, but both branches still show
                // the dialog, so it appears on every resume until the permission is granted.
                if(SharedPreferencesUtil.getBoolean2(AppConstants.xiaomiFloatPermission, true)){
                    SharedPreferencesUtil.putBoolean(AppConstants.xiaomiFloatPermission,false);
                    needWindowAccess = true;
                    showPermissionDialog();
                }else{
                    needWindowAccess = true;
                    showPermissionDialog();
                }
            } else {
                //有权限执行您的操作
                permissionLayout.setVisibility(View.GONE);
            }
        } else if(SharedPreferencesUtil.getBoolean2(AppConstants.firstComeExamine, true)){
            SharedPreferencesUtil.putBoolean(AppConstants.firstComeExamine,false);
            needWindowAccess = false;
            showPermissionDialog();
        }else{
            needWindowAccess = false;
            showPermissionDialog();
        }
    }

    // 需要浮窗权限
    void showUsageAccessView() {
        // If the overlay already exists it is removed before being added again. Any error from
        // removing or adding is swallowed, so the settings screen opened just before still
        // appears, only without the overlay.
        try {
            if (usageAccessView == null) {
                usageAccessView = new AccessUsageView(this);
                usageAccessView.setSelectListener(AccessUsageOkayListener.create(this));
            } else {
                windowManager.removeView(usageAccessView);
            }
            windowManager.addView(usageAccessView, createUsageLayoutParams());
        } catch (Throwable ignored) {
        }
    }

    /**
     * WindowManager throws if the view is not currently attached. Call this only after
     * showUsageAccessView has added the view.
     */
    final void removeUsageAccessView() {
        windowManager.removeView(usageAccessView);
    }

    /**
     * Builds a full-screen, portrait-locked window that may extend past the screen decorations.
     * This lets the overlay cover the settings screen opened underneath it.
     */
    private WindowManager.LayoutParams createUsageLayoutParams() {
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.type = 2003;
        layoutParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.flags = WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON |
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        return layoutParams;
    }

    private void showPermissionDialog() {
        final Step3Dialog.Builder builder = new Step3Dialog.Builder(this);
        builder.setPositiveButton(getResources().getString(R.string.set_now),
                new DialogInterface.OnClickListener() {
                    @Override
                    @SuppressLint({ "InlinedApi" })
                    public void onClick(DialogInterface dialog, int which) {
                        // Cleared before leaving for settings, so that the onStop caused by the
                        // settings screen does not finish this activity.
                        finishOnStop = false;
                        try {
                            if(needWindowAccess){
                                // searchInput is passed only as a view to work from: the keyboard
                                // is hidden from it and the settings screen is opened through it.
                                openVendorSecuritySettings(searchInput);
                                try {
                                    FlurryAgent.logEvent("AppsFragment_Dialog_对话框悬浮窗权限打开点击");
                                    HashMap<String,String> params = new HashMap<>();
                                    params.put("button","open");
                                    EventLogger.logEventWithAttributes("AppsFragment_Dialog_对话框悬浮窗权限",params);
                                } catch (Throwable throwable) {

                                }
                            }else{
                                Intent intent = new Intent(android.provider.Settings.ACTION_USAGE_ACCESS_SETTINGS);
                                startActivity(intent);

                                // Settings are started first and the overlay is added right after,
                                // so the overlay sits above the settings screen.
                                showUsageAccessView();
                                // Each analytics call has its own catch, so a logging failure
                                // never stops the dismiss that follows.
                                try {
                                    FlurryAgent.logEvent("AppsFragment_Dialog_对话框查看使用情况权限打开点击");
                                    HashMap<String,String> params = new HashMap<>();
                                    params.put("button","open");
                                    EventLogger.logEventWithAttributes("AppsFragment_Dialog_对话框查看使用情况权限",params);
                                } catch (Throwable throwable) {

                                }
                            }
                            // If an earlier step throws, such as startActivity finding no target,
                            // the outer catch prints the error and skips this dismiss, leaving the
                            // dialog open.
                            dialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                });

        builder.setNegativeButton(getResources().getString(R.string.not_set),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if(needWindowAccess) {
                            try {
                                FlurryAgent.logEvent("AppsFragment_Dialog_对话框悬浮窗权限关闭点击");
                                HashMap<String,String> params = new HashMap<>();
                                params.put("button","close");
                                EventLogger.logEventWithAttributes("AppsFragment_Dialog_对话框悬浮窗权限",params);
                            } catch (Throwable throwable) {

                            }
                        }else {
                            try {
                                FlurryAgent.logEvent("AppsFragment_Dialog_对话框查看使用情况权限关闭点击");
                                HashMap<String,String> params = new HashMap<>();
                                params.put("button","close");
                                EventLogger.logEventWithAttributes("AppsFragment_Dialog_对话框查看使用情况权限",params);
                            } catch (Throwable throwable) {
                            }
                        }
                        dialog.dismiss();
                    }
                });

        // Only the overlay case sets a message here. For usage access, whatever the builder holds
        // by default is left as it is.
        if(needWindowAccess){
            builder.setMessage(getResources().getString(R.string.dialog_open_window_access));
        }

        permissionDialog = builder.create();
        // Not cancelable. Releasing the back key on the dialog finishes the activity instead.
        permissionDialog.setCancelable(false);
        permissionDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                // Only the release of the back key closes the screen.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    finishActivity();
                }
                // Returning false leaves the key event unconsumed even after finishActivity has
                // been called.
                return false;
            }
        });
        Window sWindow = permissionDialog.getWindow();
        WindowManager.LayoutParams wmlp = sWindow.getAttributes();
        wmlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // For example, a 1080 px wide screen gives a 918 px wide dialog, with height set to fit
        // its content.
        wmlp.width = (int) (AppUtils.getScreenWidth(this) * 0.85);
        sWindow.setAttributes(wmlp);

        if(this.isResumed) {
            permissionDialog.show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // A dialog from the previous visit is closed first, because the user may have just granted
        // the permission in settings.
        if(permissionDialog != null && permissionDialog.isShowing()){
            permissionDialog.dismiss();
        }

        finishOnStop = true;

        // The check runs one second after resume on the main thread. If the screen pauses before
        // then, isResumed is false and the dialog is built but not shown.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ApplockActivity.this.checkPermissions();
            }
        }, 1000);

        isResumed = true;
    }

    /**
     * 魅族和小米权限页面跳转
     * @param view
     */
    private void openVendorSecuritySettings(View view) {
        String brand = Build.BRAND; //手机厂商
        // The brand string is matched in lower case by substring. A matching device also gets a
        // tip activity opened over the settings screen.
        if (brand.toLowerCase().contains("xiaomi")) {
            try {
                ViewUtils.hideSoftInput(view);
                ViewUtils.openFloatWindowSettings(view);
                // The soft keyboard is hidden and the floating-window settings open first; the tip
                // activity opens 500 ms later.
                new android.os.Handler().postDelayed(new Runnable() {
                    public void run() {
                        AccessTipActivity.createNewAccessTipActivity(ApplockActivity.this,"openWindowAccess");
                    }
                }, 500);

            }catch (Exception e){
                e.printStackTrace();
            }
        }
        // This branch's startActivity is outside any try here, so a missing target component
        // throws back into the dialog's click handler.
        if (brand.toLowerCase().contains("meizu")) {
            String flymeVersion = Build.DISPLAY;
            Intent intent = new Intent("com.meizu.safe.security.SHOW_APPSEC");
            intent.setComponent(new ComponentName("com.meizu.safe",
                    "com.meizu.safe.security.AppSecActivity"));
            intent.putExtra("packageName", getPackageName());
            startActivity(intent);
        }
    }

    /**
     * 检测是否是小米和魅族
     * @return
     */
    private boolean isXiaomiOrMeizu(){
        // Returns true when Build.BRAND, in lower case, contains either of the two brand strings.
        // The same test decides routing in openVendorSecuritySettings.
        boolean flag = false;
        String brand = Build.BRAND; //手机厂商
        if (brand.toLowerCase().contains("xiaomi")) {
            flag = true;
        }else if (brand.toLowerCase().contains("meizu")) {
            flag = true;
            String flymeVersion = Build.DISPLAY;
        }

        return flag;
    }
    /**
     * 检查浮窗权限
     */
    public boolean hasOverlayPermission(Context context) {
        // Calls checkOp(int, int, String) by reflection on the "appops" service, passing op 24,
        // the calling uid and this package. The result is true only when the returned mode is 0.
        boolean result = false;
        try {
            Object appOpsManager = context.getSystemService("appops");
            if (appOpsManager != null) {
                Class managerClass = appOpsManager.getClass();
                Class[] paramTypes = new Class[3];
                paramTypes[0] = Integer.TYPE;
                paramTypes[1] = Integer.TYPE;
                paramTypes[2] = String.class;
                Method method = managerClass.getMethod("checkOp", paramTypes);
                if (method != null) {
                    Object[] args = new Object[3];
                    args[0] = Integer.valueOf(24);
                    args[1] = Integer.valueOf(Binder.getCallingUid());
                    args[2] = context.getPackageName();
                    int mode = ((Integer) method.invoke(appOpsManager, args)).intValue();
                    result = mode == 0;
                }
            }
        } catch (Exception e) {
        }

        return result;
    }

    private void setupSettingButton() {
        ImageView imgBtn = (ImageView) findViewById(R.id.iv_setting);

        imgBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ApplockActivity.this,AppLockSettingActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
            }
        });
    }

    private void refreshAppList() {
        // The 5 dp spacer footer is added only while the list has no footer, so repeated refreshes
        // never stack spacers.
        if(lockedListView.getFooterViewsCount() == 0){
            LinearLayout linearLayout = new LinearLayout(this);
            int heightPixels = TCommUtil.dip2px(this, 5);
            AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, heightPixels);
            linearLayout.setLayoutParams(layoutParams);
            linearLayout.setEnabled(false);
            lockedListView.addFooterView(linearLayout, null, true);
        }
        // The adapter is created on the first call, which comes from LoadAppsTask.onPostExecute.
        // Later calls hand it the current installedApps again. Selecting here only saves, because
        // this list already shows the change.
        if(lockedAdapter == null){
            lockedAdapter = new AppListAdapter2(this,installedApps);
            lockedAdapter.setOnAppSelectListener(new AppListAdapter2.OnAppSelectListener() {
                @Override
                public void onAppSelected(final AppInfo appInfo) {
                    saveSelectedApps();
                }
            });
            lockedListView.setAdapter(lockedAdapter);
        }else{
            lockedAdapter.updateApps(installedApps);
        }
    }

    public void loadInstalledApps() {

        PackageManager pm = getPackageManager();
        Intent main = new Intent(Intent.ACTION_MAIN, null);
        main.addCategory(Intent.CATEGORY_LAUNCHER);

        // Returns one ResolveInfo per launcher activity, so an app with two launcher activities
        // yields two entries.
        List<ResolveInfo> appInfoList = pm.queryIntentActivities(main, 0);

        for (ResolveInfo info : appInfoList) {

            String packageName = info.activityInfo.packageName;

            LogUtils2.log(logTag,packageName);

            CharSequence label = info.loadLabel(pm);
            // Entries with no package name or an empty label are skipped.
            if (TextUtils.isEmpty(packageName) || TextUtils.isEmpty(label)) {
                continue;
            }

            AppInfo appInfo = new AppInfo();
            appInfo.setPackageName(packageName);
            appInfo.setAppName(label.toString());

            if(selectedPackages.contains(";"+packageName+";")) {
                appInfo.setSelectState(true);
            }

            // For example, "2048" is indexed '#', "maps" is indexed 'M', a label starting with a
            // Chinese character gets its pinyin initial, and any other first character gets '?'.
            // An all-blank label starts from ' '.
            char indexChar = label.toString().trim().length() > 0 ? label.toString().trim().charAt(0) : ' ';
            PinyinUtils.CharType charType = PinyinUtils.getCharType(indexChar);
            if (PinyinUtils.CharType.NUM == charType) {
                indexChar = '#';
            } else if (PinyinUtils.CharType.CHINESE == charType) {
                indexChar = PinyinUtils.getPinyinInitial(indexChar);
            } else if (PinyinUtils.CharType.ELSE == charType) {
                indexChar = '?';
            } else if (PinyinUtils.CharType.ALPHABET == charType) {
                indexChar = Character.toUpperCase(indexChar);
            }

            appInfo.indexChar = String.valueOf(indexChar);

            // Every entry is added except the one whose package equals the result of
            // TCommUtil.getAppPackageNames, compared without case.
            if(!packageName.equalsIgnoreCase(TCommUtil.getAppPackageNames(getApplicationContext()))) {
                installedApps.add(appInfo);
            }

        }

        Collections.sort(installedApps, new Comparator() {
            public int compare(Object object1, Object object2) {
                int i = 0;
                if ((object1 instanceof AppInfo) && (object2 instanceof AppInfo)) {
                    AppInfo appinfo = (AppInfo) object1;
                    AppInfo appinfo1 = (AppInfo) object2;
                    i = appinfo.indexChar.compareTo(appinfo1.indexChar);
                }
                return i;
            }
        });
        // Collections.sort is stable, so this second sort by select state keeps the index-letter
        // order inside each group. For example, selected B with unselected A and C gives B, A, C.
        Collections.sort(installedApps, new Comparator() {
            public int compare(Object object1, Object object2) {
                int i = 0;
                if ((object1 instanceof AppInfo) && (object2 instanceof AppInfo)) {
                    AppInfo appinfo = (AppInfo) object1;
                    AppInfo appinfo1 = (AppInfo) object2;

                    if( (appinfo.isSelectState() && !appinfo1.isSelectState())){
                        i = -1;
                    }else if( (!appinfo.isSelectState() && appinfo1.isSelectState())){
                        i = 1;
                    }
                }
                return i;
            }
        });
    }

    private void setupSearchButton() {
        ImageView imgBtn = (ImageView) findViewById(R.id.tv_search_Notification);

        imgBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The title bar is swapped for the search bar, isSearching is set so that the back
                // key leaves search rather than the screen, and focus goes to the input.
                titleBar.setVisibility(View.GONE);
                showSearchBar();
                isSearching = true;

                showKeyboard();
                searchInput.setFocusable(true);
                searchInput.setFocusableInTouchMode(true);
                searchInput.requestFocus();
                searchInput.requestFocusFromTouch();
            }
        });
    }

    private void setupAllAppsList() {
        allAppsListView = (ListView) findViewById(R.id.lis_apps);
        allAppsAdapter = new AppListAdapter2(this,searchResults);
        // Unlike the main list, a selection here also refreshes the main list so that it matches
        // when search ends.
        allAppsAdapter.setOnAppSelectListener(new AppListAdapter2.OnAppSelectListener() {
            @Override
            public void onAppSelected(AppInfo appInfo) {
                saveSelectedApps();
                refreshAppList();
            }
        });
        allAppsListView.setAdapter(allAppsAdapter);
    }

    protected void showSearchBar() {
        searchContainer = (FrameLayout) findViewById(R.id.app_search);
        searchContainer.setVisibility(View.VISIBLE);

        ImageView cancelSearch = (ImageView) findViewById(R.id.iv_cancel);
        cancelSearch.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                searchInput.setText("");
                searchContainer.setVisibility(View.GONE);
                titleBar.setVisibility(View.VISIBLE);
                lockedListView.setVisibility(View.VISIBLE);

                isSearching = false;

                hideKeyboard();
            }
        });

        searchInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Clearing the text, including through setText("") from the cancel button or the
                // back key, hides the search list and shows the main list again.
                if (s.length() == 0) {
                    searchResults.clear();
                    allAppsListView.setVisibility(View.INVISIBLE);
                    refreshAppList();
                    lockedListView.setVisibility(View.VISIBLE);
                }else {
                    searchResults.clear();
                    for (int n = 0; n < installedApps.size(); n++) {
                        // The match is a case-insensitive substring test using English
                        // lower-casing. For example, "ma" matches both "Maps" and "Gmail".
                        if(installedApps.get(n).getAppName().toLowerCase(Locale.ENGLISH).contains(s.toString().toLowerCase(Locale.ENGLISH))){
                            searchResults.add(installedApps.get(n));
                        }
                    }
                    if (allAppsAdapter != null) {
                        allAppsAdapter.updateApps(searchResults);
                        allAppsListView.setVisibility(View.VISIBLE);
                        lockedListView.setVisibility(View.INVISIBLE);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void setupBackButton() {
        ImageView btn = (ImageView) findViewById(R.id.tv_cancel_Notification);

        btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.hold, R.anim.fade_out);
    }

    private void showKeyboard() {
        InputMethodManager m = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        m.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT,
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Hiding needs a focused view that still has a window token. Without one, the call is
        // skipped.
        if (imm.isActive() && getCurrentFocus() != null) {
            if (getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    private void saveSelectedApps() {
        // Rebuilt from scratch on every change as ";pkgA;pkgB;". With nothing selected the saved
        // value is just ";".
        String locked = ";";
        for (int i = 0; i < installedApps.size(); i++) {
            locked = installedApps.get(i).isSelectState() ? locked + installedApps.get(i).getPackageName() + ";" : locked;
        }

        SharedPreferencesUtil.putString("SelectedToLocked", locked);

        // After saving, listeners are told in two ways: an EventBus event with type 1, and a
        // broadcast with the action "selectAppForLock".
        AppLockEvent event = new AppLockEvent();
        event.type = 1;
        org.greenrobot.eventbus.EventBus.getDefault().post(event);

        Intent intent = new Intent();
        intent.setAction("selectAppForLock");
        sendBroadcast(intent);
    }

    class LoadAppsTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The spinner is shown on the UI thread before loading and hidden in onPostExecute,
            // just before the list is first built.
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... params) {
            loadInstalledApps();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            progressBar.setVisibility(View.GONE);
            refreshAppList();

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // While searching, back only leaves search mode and restores the main list. Otherwise
            // it finishes the screen with the fade transition. Both cases consume the key.
            if (isSearching) {
                searchInput.setText("");
                searchContainer.setVisibility(View.GONE);
                titleBar.setVisibility(View.VISIBLE);
                lockedListView.setVisibility(View.VISIBLE);
                isSearching = false;
            } else {
                finishActivity();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void finishActivity() {
        finish();
        overridePendingTransition(R.anim.hold, R.anim.fade_out);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The screen finishes whenever it stops, unless the user left through the permission
        // dialog's positive button.
        if(finishOnStop) {
            finish();
        }
    }
}
