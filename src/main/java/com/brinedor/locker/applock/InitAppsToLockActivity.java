/*
 * Runs the setup step where the user chooses which apps to lock. onCreate wires the complete
 * button and starts AppListLoadTask, which fills appInfos from the installed apps in the
 * recommended package list and falls back to every launcher app when that yields nothing.
 * onPostExecute then builds the adapter once, and each selection change refreshes the button's
 * count and colour. On completion the selected package names are joined into a ";"-delimited
 * string and saved. The flow then either goes to the usage-access step or marks the lock as
 * initialized, starts the service and opens the settings screen.
 */
package com.brinedor.locker.applock;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.brinedor.comlib.util.AsyncTask;
import com.brinedor.locker.LockerApplication;
import com.brinedor.locker.R;
import com.brinedor.locker.notification.reminder.AppInfo;
import com.brinedor.locker.UsageEventLogger;
import com.brinedor.locker.Utils.AppUtils;
import com.brinedor.locker.Utils.UsageStatsUtils;
import com.brinedor.locker.activity.FullscreenActivity;
import com.brinedor.locker.common.AppConstants;
import com.brinedor.locker.common.SharedPreferencesUtil;
import com.brinedor.locker.notification.reminder.PinyinUtils;
import com.brinedor.locker.notification.reminder.PinyinUtils.CharType;
import com.brinedor.locker.service.AppLockService;
import com.brinedor.locker.views.CircleProgressBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * App默认配置界面
 */
public class InitAppsToLockActivity extends FullscreenActivity {

    private Button completeButton;
    private ListView appListView;
    private CircleProgressBar progressBar;

    private AppListAdapter adapter;
    /**
     * Filled only by the load task and handed to the adapter in onPostExecute; the adapter shares
     * this same list, so selection flags set in the list are what the click handler reads back.
     */
    private ArrayList<AppInfo> appInfos = new ArrayList<>();
    /**
     * Static handle to the live screen; onDestroy clears it only while it still points to this
     * object.
     */
    public static InitAppsToLockActivity instance = null;
    /**
     * Recomputed on every complete click and passed to the event logger after a successful save.
     */
    public int selectedCount = 0;
    /**
     * Every package is stored wrapped in semicolons, e.g. ";com.a;com.b;", the same format the
     * recommended list is matched against with contains(";" + pkg + ";").
     */
    private String selectedPackages = ";";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_defaultselect);

        // Published before loading starts so other code can reach this screen while the list is
        // still empty.
        instance = this;
        appListView = (ListView) findViewById(R.id.lv_select);
        progressBar = (CircleProgressBar) findViewById(R.id.progressWithoutBg);
        progressBar.setColorSchemeResources(android.R.color.holo_red_light);

        // The button must exist before the load task finishes, because setupAdapter and
        // updateCompleteButton change its text and colour.
        setupCompleteButton();

        AppListLoadTask loadTask = new AppListLoadTask();
        loadTask.execute();
        UsageEventLogger.logGuideSelectApps();
    }

    private void setupCompleteButton() {
        completeButton = (Button) findViewById(R.id.btn_down);
        completeButton.setText(getResources().getString(R.string.complete_set));
        completeButton.setOnClickListener(new View.OnClickListener() {

            @SuppressLint("InlinedApi")
            @Override
            public void onClick(View v) {
                // 设置默认加锁
                selectedCount = 0;
                selectedPackages = ";";
                for (int i = 0; i < appInfos.size(); i++) {
                    if (appInfos.get(i).isSelectState()) {
                        selectedCount++;
                        selectedPackages += appInfos.get(i).getPackageName() + ";";
                    }
                }
                // Saving only proceeds when at least one app is ticked; with nothing selected a
                // toast is shown and the screen stays.
                if (selectedCount > 0 && selectedCount <= appInfos.size()) {
                    saveAndLock();
                } else {
                    Toast.makeText(InitAppsToLockActivity.this, getText(R.string.toast_defauletselect), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void setupAdapter() {
        // The null check makes the adapter and its listener get created only once, even if this is
        // called again.
        if (adapter == null) {
            adapter = new AppListAdapter(this, appInfos);
            adapter.setSelectionListener(new AppListAdapter.OnSelectionChangedListener() {
                @Override
                public void onSelectionChanged() {
                    updateCompleteButton();
                }
            });
            appListView.setAdapter(adapter);
            // Gives the button the done colour as soon as any loaded app is already preselected.
            if (appInfos != null && appInfos.size() > 0) {
                for (int i = 0; i < appInfos.size(); i++) {
                    if (appInfos.get(i).isSelectState()) {
                        completeButton.setBackgroundColor(getResources().getColor(R.color.app_lock_next_done_color));
                        break;
                    }
                }
            }
            updateCompleteButton();
        }
    }

    /**
     * Rebuilds the label as "<base text> ( n ) " from the current selections and sets the colour
     * to match.
     */
    private void updateCompleteButton() {
        if (completeButton != null) {
            String completeString = completeButton.getText().toString();
            try {
                // Strips the previous count suffix so it is not appended repeatedly, e.g. "Done (
                // 2 ) " becomes "Done" and then "Done ( 3 ) ".
                if (completeString.contains(" (")) {
                    completeString = completeString.substring(0, completeString.indexOf(" ("));
                }
            } catch (Exception e) {
                e.printStackTrace();
                completeString = completeButton.getText().toString();
            }
            int num = 0;
            if (appInfos != null && appInfos.size() > 0) {
                for (int i = 0; i < appInfos.size(); i++) {
                    if (appInfos.get(i).isSelectState()) {
                        num++;
                    }
                }
            }

            // The done colour marks a usable button; with zero selected it falls back to the
            // translucent black.
            if (num > 0) {
                completeButton.setBackgroundColor(getResources().getColor(R.color.app_lock_next_done_color));
            } else {
                completeButton.setBackgroundColor(getResources().getColor(R.color.transparent_black_30));
            }

            completeButton.setText(completeString + " ( " + num + " ) ");
        }
    }

    /**
     * 从Launcher中加载到的app列表
     */
    public void loadLauncherApps() {
        // Each activity that answers MAIN/LAUNCHER becomes one entry, so a package with several
        // launcher activities is listed more than once.
        PackageManager pm = this.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> resolveInfoList = pm.queryIntentActivities(intent, 0);
        for (ResolveInfo resolveInfo : resolveInfoList) {
            final String packageName = resolveInfo.activityInfo.packageName;
            final String appName = String.valueOf(resolveInfo.loadLabel(pm));
            // Entries without a package name or label are skipped.
            if (TextUtils.isEmpty(packageName) || TextUtils.isEmpty(appName)) {
                continue;
            }
            AppInfo appInfo = new AppInfo();
            appInfo.setPackageName(packageName);
            appInfo.setAppName(appName);
            // Apps in the recommended list start ticked; the surrounding semicolons stop "com.a"
            // from matching inside ";com.ab;".
            if (AppConstants.systemAppPackageList.contains(";" + packageName + ";")) {
                appInfo.setSelectState(true);
            }
            // The section letter comes from the first character of the trimmed label. Digits map
            // to '#', Chinese to its pinyin initial, letters to upper case and anything else to
            // '?', e.g. "3D Maps" gives "#" and " mail" gives "M".
            char c = ' ';
            if (appName.toString().trim().length() > 0) {
                c = appName.toString().trim().charAt(0);
            }
            CharType albps = PinyinUtils.getCharType(c);
            if (CharType.NUM == albps) {
                c = '#';
            } else if (CharType.CHINESE == albps) {
                c = PinyinUtils.getPinyinInitial(c);
            } else if (CharType.ELSE == albps) {
                c = '?';
            } else if (CharType.ALPHABET == albps) {
                c = Character.toUpperCase((char) c);
            }
            appInfo.indexChar = String.valueOf(c);
            // The one package returned by AppUtils.getExcludedPackageName is never added to the
            // list.
            if (!packageName.equalsIgnoreCase(AppUtils.getExcludedPackageName(getApplicationContext()))) {
                appInfos.add(appInfo);
            }
        }
        // First pass orders entries by section letter.
        Collections.sort(appInfos, new Comparator<Object>() {
            @Override
            public int compare(Object lhs, Object rhs) {
                int ret = 0;
                if (lhs instanceof AppInfo && rhs instanceof AppInfo) {
                    AppInfo l = (AppInfo) lhs;
                    AppInfo r = (AppInfo) rhs;
                    ret = l.indexChar.compareTo(r.indexChar);
                }
                return ret;
            }
        });
        // Collections.sort is stable, so this pass moves ticked apps to the top while keeping
        // letter order inside each group, e.g. A, B(ticked), C(ticked) becomes B, C, A.
        Collections.sort(appInfos, new Comparator<Object>() {
            @Override
            public int compare(Object lhs, Object rhs) {
                int ret = 0;
                if (lhs instanceof AppInfo && rhs instanceof AppInfo) {
                    AppInfo l = (AppInfo) lhs;
                    AppInfo r = (AppInfo) rhs;
                    if (l.isSelectState() && !r.isSelectState()) {
                        ret = -1;
                    } else if (!l.isSelectState() && r.isSelectState()) {
                        ret = 1;
                    }
                }
                return ret;
            }
        });
    }

    /**
     * 从推荐列表中更新app列表
     *
     * @throws PackageManager.NameNotFoundException
     */
    public void loadRecommendedApps() throws PackageManager.NameNotFoundException {
        PackageManager pm = getPackageManager();

        // Each package name from the recommended string that AppUtils reports as installed becomes
        // a ticked entry.
        String[] packageArr = AppConstants.systemAppPackageList.split(";");
        for (String packageName : packageArr) {
            if (AppUtils.isAppInstalled(InitAppsToLockActivity.this, packageName)) {
                // If getApplicationInfo throws NameNotFoundException the whole loop stops; entries
                // already added stay in appInfos and the task catches the exception.
                final String appName = (String) pm.getApplicationLabel(pm.getApplicationInfo(packageName, 0));
                if (TextUtils.isEmpty(packageName) || TextUtils.isEmpty(appName)) {
                    continue;
                }
                AppInfo appInfo = new AppInfo();
                appInfo.setPackageName(packageName);
                appInfo.setAppName(appName);
                appInfo.setSelectState(true);
                // Same section-letter rules as in loadLauncherApps.
                char c = ' ';
                if (appName.toString().trim().length() > 0) {
                    c = appName.toString().trim().charAt(0);
                }
                CharType albps = PinyinUtils.getCharType(c);
                if (CharType.NUM == albps) {
                    c = '#';
                } else if (CharType.CHINESE == albps) {
                    c = PinyinUtils.getPinyinInitial(c);
                } else if (CharType.ELSE == albps) {
                    c = '?';
                } else if (CharType.ALPHABET == albps) {
                    c = Character.toUpperCase((char) c);
                }
                appInfo.indexChar = String.valueOf(c);
                appInfos.add(appInfo);
            }
        }
        // Sorted the same two ways as the launcher list so both sources give the same order.
        Collections.sort(appInfos, new Comparator<Object>() {
            @Override
            public int compare(Object lhs, Object rhs) {
                int ret = 0;
                if (lhs instanceof AppInfo && rhs instanceof AppInfo) {
                    AppInfo l = (AppInfo) lhs;
                    AppInfo r = (AppInfo) rhs;
                    ret = l.indexChar.compareTo(r.indexChar);
                }
                return ret;
            }
        });
        Collections.sort(appInfos, new Comparator<Object>() {
            @Override
            public int compare(Object lhs, Object rhs) {
                int ret = 0;
                if (lhs instanceof AppInfo && rhs instanceof AppInfo) {
                    AppInfo l = (AppInfo) lhs;
                    AppInfo r = (AppInfo) rhs;
                    if (l.isSelectState() && !r.isSelectState()) {
                        ret = -1;
                    } else if (!l.isSelectState() && r.isSelectState()) {
                        ret = 1;
                    }
                }
                return ret;
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A newer instance may already have replaced the static handle, so it is cleared only if
        // it still refers to this activity.
        if (instance == this) {
            instance = null;
        }
    }

    private void saveAndLock() {
        // Saved before branching so the usage-access step can read the same selection.
        SharedPreferencesUtil.putString("SelectedToLocked", selectedPackages);
        // Without usage access the permission step follows; it finishes the setup itself.
        if (UsageStatsUtils.hasUsageAccessSettings(this) && !UsageStatsUtils.hasUsageStatsAccess(this)) {
            startActivity(new Intent(InitAppsToLockActivity.this, InitApplockStep3Activity.class));
            overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
            return;
        }
        // Closes the earlier password screen so it is not left behind the settings screen.
        if (InitApplockPasswordActivity.instance != null) {
            InitApplockPasswordActivity.instance.finish();
        }
        // These flags and the service start mark setup as finished before the settings screen is
        // shown.
        LockerApplication.appLockInitialized = true;
        AppLockService.start2(this);
        SharedPreferencesUtil.putBoolean("InitAppLock", true);
        SharedPreferencesUtil.putBoolean(AppConstants.applockerOpenKey, true);
        startActivity(new Intent(InitAppsToLockActivity.this, AppLockSettingActivity.class));
        // Finishes this screen so back from settings does not return to the selection step.
        finish();
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
        UsageEventLogger.logGuideFinishWithoutAuthority(selectedCount);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Uses the reverse slide to match the forward transition used when moving on.
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
    }

    class AppListLoadTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... params) {
            long duration = 0;
            // One start time serves both branches, so the "all" timing also covers the failed
            // recommended attempt.
            long start = System.currentTimeMillis();
            try {
                loadRecommendedApps();
                // duration is only set when the recommended load returns normally; after an
                // exception it stays 0, even if some entries were added.
                duration = System.currentTimeMillis() - start;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // 推荐列表为空时退回到全部Launcher应用
            if (appInfos.size() == 0) {
                // Only runs on an empty list, so launcher entries are never mixed with recommended
                // ones.
                loadLauncherApps();
                UsageEventLogger.logAppSelectedListShown("all", System.currentTimeMillis() - start);
            } else {
                UsageEventLogger.logAppSelectedListShown("recommand", duration);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            progressBar.setVisibility(View.GONE);
            // The progress bar is hidden before the adapter is built from the finished list.
            setupAdapter();
        }
    }

}
