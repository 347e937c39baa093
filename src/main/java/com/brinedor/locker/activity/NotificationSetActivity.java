/*
 * onCreate loads the launcher apps before inflating the layout, then hands the view a copy of them
 * grouped by letter. A tap in that view toggles the AppInfo and rewrites the whole selection pref.
 * The main switch is resynced in every onResume with its listener detached. The waitingForAccess
 * flag carries a pending "turn on" from onCheckedChanged across the trip to the access settings
 * page.
 */
package com.brinedor.locker.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.widget.CompoundButton;

import com.brinedor.locker.LockerApplication;
import com.brinedor.locker.R;
import com.brinedor.locker.Utils.NotificationMonitorUtils;
import com.brinedor.locker.common.AppConstants;
import com.brinedor.locker.common.SharedPreferencesUtil;
import com.brinedor.locker.notification.reminder.AppInfo;
import com.brinedor.locker.notification.reminder.ReminderUtils;
import com.brinedor.locker.notification.reminder.SortAppsCustomizeView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Notification settings of the lock: the switch for showing notifications on the lock screen (pref
 * MessageNotificationState), the apps whose notifications the lock keeps (AppHasSelect, package
 * names each followed by ';', saved on each tap), and the switches for waking the screen on a new
 * notification (AutoScreenBrightState) and pocket mode (PocketMode). Turning notifications on
 * needs notification access; without it the system access page is opened and the switch is
 * turned on when the user comes back with access granted. With extra isFromBox, leaving opens the
 * main screen.
 */
public class NotificationSetActivity extends FullscreenActivity implements CompoundButton.OnCheckedChangeListener {

    private SwitchCompat notificationSwitch;
    private boolean isFromBox = false;
    /**
     * Set only when the main switch was turned on without access and the settings page was opened.
     * onResume consumes it once, so coming back later without a fresh attempt does not enable the
     * pref.
     */
    private boolean waitingForAccess = false;
    private SortAppsCustomizeView sortAppsCustomizeView;
    /**
     * Keyed by package name, which drops duplicate launcher entries; iteration follows the order
     * of the package manager query.
     */
    private final LinkedHashMap<String, AppInfo> apps = new LinkedHashMap<String, AppInfo>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isFromBox = getIntent().getBooleanExtra("isFromBox", false);

        // Must run before the views are built, because the adapter's data at the end of onCreate
        // is made from apps.
        queryAppInfo();
        setContentView(R.layout.activity_notification_set);
        notificationSwitch = (SwitchCompat) findViewById(R.id.switch_notification);
        initSwitch(R.id.switch_wake_screen, AppConstants.autoScreenBrightState);
        initSwitch(R.id.switch_pocket_mode, AppConstants.pocketMode);

        sortAppsCustomizeView = (SortAppsCustomizeView) findViewById(R.id.foto_sort_customize_pane_content);
        sortAppsCustomizeView.setClickViewLisener(new SortAppsCustomizeView.ClickListener() {
            @Override
            public void onClickInfo(AppInfo appInfo) {
                clickApp(appInfo);
            }
        });
        sortAppsCustomizeView.getAppListAdatper().setAppMap(ReminderUtils.groupAppsByLetter(new ArrayList<AppInfo>(apps.values())));
    }

    private void initSwitch(int id, final String key) {
        SwitchCompat switchCompat = (SwitchCompat) findViewById(id);
        // Each secondary switch starts from its stored pref (default false) and writes every
        // change straight back, with no access check.
        switchCompat.setChecked(SharedPreferencesUtil.getBoolean2(key, false));
        switchCompat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharedPreferencesUtil.putBoolean(key, isChecked);
            }
        });
    }

    /** Toggles the app and saves every selected app, e.g. "a.b;c.d;". */
    private void clickApp(AppInfo appInfo) {
        // The selection is rebuilt from apps on every tap, in map order. With a.b already selected
        // and c.d not, tapping c.d saves "a.b;c.d;". Deselecting everything saves an empty string.
        appInfo.setSelectState(!appInfo.isSelectState());
        String strApps = "";
        for (AppInfo info : apps.values()) {
            if (info.isSelectState()) {
                strApps += info.getPackageName() + ";";
            }
        }
        SharedPreferencesUtil.putString(AppConstants.appHasSelect, strApps);
        sortAppsCustomizeView.getAppListAdatper().notifyDataSetChanged();
    }

    /** The launcher apps, one entry a package, those saved in AppHasSelect selected. */
    private void queryAppInfo() {
        // Splitting drops the trailing empty part, so "a.b;c.d;" gives [a.b, c.d]. An empty pref
        // gives one empty entry, which no package that passes the emptiness check below can match.
        List<String> selected = Arrays.asList(SharedPreferencesUtil.getString2(AppConstants.appHasSelect, "").split(";"));
        PackageManager packageManager = getPackageManager();
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        for (ResolveInfo app : packageManager.queryIntentActivities(mainIntent, 0)) {
            String pkg = app.activityInfo.packageName;
            String appName = String.valueOf(app.loadLabel(packageManager));
            // An app with several launcher activities appears once, under the first label
            // resolved. Entries with no package or label are skipped.
            if (!TextUtils.isEmpty(pkg) && !TextUtils.isEmpty(appName) && !apps.containsKey(pkg)) {
                AppInfo newInfo = new AppInfo();
                newInfo.setPackageName(pkg);
                newInfo.setAppName(appName);
                newInfo.setSelectState(selected.contains(pkg));
                apps.put(pkg, newInfo);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Access is checked on every resume, so access revoked in system settings shows the switch
        // as off even while the pref is still true.
        boolean hasAccess = NotificationMonitorUtils.isNotificationAccessEnabled(this);
        if (waitingForAccess && hasAccess) {
            SharedPreferencesUtil.putBoolean(AppConstants.messageNotificationState, true);
        }
        waitingForAccess = false;
        boolean enabled = hasAccess && SharedPreferencesUtil.getBoolean2(AppConstants.messageNotificationState, false);
        // The listener is detached while the state is set, so this programmatic change does not
        // run onCheckedChanged, reopen the access page or rewrite the pref.
        notificationSwitch.setOnCheckedChangeListener(null);
        notificationSwitch.setChecked(enabled);
        notificationSwitch.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked && !NotificationMonitorUtils.isNotificationAccessEnabled(this)) {
            // The pref is left unchanged here. The switch stays checked until onResume resets it
            // from access and the pref.
            waitingForAccess = true;
            NotificationMonitorUtils.openNotificationAccessSettings(this);
            return;
        }
        SharedPreferencesUtil.putBoolean(AppConstants.messageNotificationState, isChecked);
    }

    @Override
    public void onBackPressed() {
        // finish and the transition come first, then the main screen starts through the
        // application context. That context is not an activity, which is why the intent needs
        // NEW_TASK.
        finish();
        overridePendingTransition(R.anim.hold, R.anim.fade_out);
        if (isFromBox) {
            isFromBox = false;
            Intent intent = new Intent(this, MainNewActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            LockerApplication.getAppContext().startActivity(intent);
        }
    }
}
