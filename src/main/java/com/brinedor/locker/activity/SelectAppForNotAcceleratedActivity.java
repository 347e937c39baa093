/*
 * Lets the user pick launcher apps to keep in a saved package list, and shows the picks in a
 * sorted full list and in a grid of chosen apps. On creation, queryAppInfo loads the
 * semicolon-separated list from preferences into arrApps. It then rebuilds the shared
 * AppConstants.installedApps from launcher activities and flags each app found in arrApps as
 * selected. Views are built only after this, because both adapters read that shared list. Taps in
 * either view go to clickApp, which flips the app's flag, updates arrApps, saves the list and
 * refreshes both views and the count labels.
 */
package com.brinedor.locker.activity;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinedor.locker.R;
import com.brinedor.locker.Utils.AppUtils;
import com.brinedor.locker.common.AppConstants;
import com.brinedor.locker.common.SharedPreferencesUtil;
import com.brinedor.locker.notification.reminder.AppInfo;
import com.brinedor.locker.notification.reminder.BubbleView;
import com.brinedor.locker.notification.reminder.ReminderUtils;
import com.brinedor.locker.notification.reminder.SortAppsCustomizeView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SelectAppForNotAcceleratedActivity extends FullscreenActivity {

    private static final String TAG = "SelectAppForNotAcceleratedActivity";

    private GridView gridview;
    private GridviewAdapter gAdapter;

    private RelativeLayout linNumber, linNumberShrink;
    private TextView txtNumber, txtNumberShrink;

    /**
     * Filled by queryAppInfo before the layout is set, so the first count shown already reflects
     * saved picks; clickApp checks contains before adding, so a package is listed at most once.
     */
    private ArrayList<String> arrApps = new ArrayList<String>(); //已选中的App集合

    private RelativeLayout relSelectApp;
    private FrameLayout lyMask;

    private SortAppsCustomizeView sortAppsCustomizeView;
    private ImageView imgCancel;

    /**
     * Set in onAnimationStart and cleared in onAnimationEnd of both panel animations; the three
     * click listeners return early while it is true, so a tap during a slide is dropped.
     */
    private boolean isAnimating = false;   //动画是否正在执行

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before the init methods, which read arrApps and AppConstants.installedApps.
        queryAppInfo();

        setContentView(R.layout.activity_not_accelerated);

        //初始化顶部
        initNumberLayout();

        //初始化列表
        initSortAppsCustomizeView();


        //初始化取消按钮
        initCancel();

        initGridView();

        // Sent once per creation, after the views have been built from the freshly loaded app
        // list.
        Intent intent = new Intent();
        intent.setAction(AppConstants.loadAppPackageComplete);
        sendBroadcast(intent);
    }

    private void initGridView() {
        gridview = (GridView) findViewById(R.id.gridview);
        // The adapter keeps only the entries whose select flag is set, so the grid starts with the
        // saved picks.
        gAdapter = new GridviewAdapter(this, AppConstants.installedApps);
        gridview.setAdapter(gAdapter);
    }

    private void initNumberLayout() {
        relSelectApp = (RelativeLayout) findViewById(R.id.rel_has_select);
        lyMask = (FrameLayout) findViewById(R.id.ly_mask);


        txtNumber = (TextView) findViewById(R.id.txt_number);
        txtNumberShrink = (TextView) findViewById(R.id.txt_number2);

        String strValue = getResources().getString(R.string.have_chose);
        // Every "N" in the resource text becomes the count, e.g. with three saved packages "N"
        // turns into "3"; clickApp repeats the same replacement after each change.
        strValue = strValue.replace("N", String.valueOf(arrApps.size()));

        txtNumber.setText(strValue);
        txtNumberShrink.setText(strValue);

        linNumberShrink = (RelativeLayout) findViewById(R.id.lin_number2);
        linNumber = (RelativeLayout) findViewById(R.id.lin_number);

        // Expands the selected-apps panel: relSelectApp becomes visible and slides in with
        // push_down_in, the shrunken bar hides as the slide starts, and the mask appears when it
        // ends.
        linNumberShrink.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isAnimating) return;

                Animation anim = AnimationUtils.loadAnimation(SelectAppForNotAcceleratedActivity.this, R.anim.push_down_in);
                anim.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation arg0) {
                        isAnimating = true;
                        linNumberShrink.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation arg0) {
                    }

                    @Override
                    public void onAnimationEnd(Animation arg0) {
                        // The mask becomes visible only after the slide; a tap on it then
                        // collapses the panel through animPushDownOut.
                        lyMask.setVisibility(View.VISIBLE);
                        isAnimating = false;
                    }
                });

                relSelectApp.setVisibility(View.VISIBLE);
                relSelectApp.startAnimation(anim);
            }
        });

        linNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isAnimating) return;
                animPushDownOut();
            }
        });

        lyMask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isAnimating) return;
                animPushDownOut();
            }
        });
    }

    /**
     * Returns to the collapsed state: relSelectApp is set GONE and given push_down_out; when the
     * slide ends the shrunken bar shows again and the mask hides.
     */
    private void animPushDownOut() {

        Animation anim = AnimationUtils.loadAnimation(SelectAppForNotAcceleratedActivity.this, R.anim.push_down_out);

        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                isAnimating = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                linNumberShrink.setVisibility(View.VISIBLE);
                lyMask.setVisibility(View.GONE);
                isAnimating = false;
            }
        });

        relSelectApp.setVisibility(View.GONE);
        relSelectApp.startAnimation(anim);
    }

    /**
     * 点击app事件
     *
     * @param appInfo
     */
    private void clickApp(AppInfo appInfo) {
        // Deselect removes the first case-insensitive match, e.g. arrApps [a.b, c.d] with c.d
        // tapped leaves [a.b].
        if (appInfo.isSelectState()) { //取消选中
            appInfo.setSelectState(false);
            for (int i = 0; i < arrApps.size(); i++) {
                if (arrApps.get(i).equalsIgnoreCase(appInfo.getPackageName())) {
                    arrApps.remove(i);
                    break;
                }
            }
        } else {
            appInfo.setSelectState(true);
            if (!arrApps.contains(appInfo.getPackageName())) {
                arrApps.add(appInfo.getPackageName());
            }
        }

        // Rebuilds the stored string from scratch, each installed package followed by ";", e.g.
        // [a.b, c.d] gives "a.b;c.d;"; an uninstalled package is left out of the string but stays
        // in arrApps.
        String strApps = "";
        for (int i = 0; i < arrApps.size(); i++) {
            if (AppUtils.isAppInstalled(this, arrApps.get(i))) {
                strApps += arrApps.get(i) + ";";
            }
        }
        SharedPreferencesUtil.putString(AppConstants.acceleratedAppPackage, strApps);

        // Below API level 18 an extra UPDATE_APP_STATE broadcast is sent; newer levels skip it.
        if (Build.VERSION.SDK_INT < 18){
            sendBroadcast(new Intent("UPDATE_APP_STATE"));
        }

        String strValue = getResources().getString(R.string.have_chose);
        strValue = strValue.replace("N", String.valueOf(arrApps.size()));
        txtNumber.setText(strValue);
        txtNumberShrink.setText(strValue);
        sortAppsCustomizeView.getAppListAdatper().notifyDataSetChanged();   //刷新应用列表
        // The grid re-filters installedApps by select flag, so a newly picked app appears and a
        // deselected one drops out of it.
        gAdapter.setNotifyDataSetChanged(AppConstants.installedApps);
    }

    /**
     * 初始化应用列表
     */
    private void initSortAppsCustomizeView() {
        // Taps on the sorted list feed the same clickApp path as the grid.
        sortAppsCustomizeView = (SortAppsCustomizeView) findViewById(R.id.foto_sort_customize_pane_content);
        sortAppsCustomizeView.setClickViewLisener(new SortAppsCustomizeView.ClickListener() {
            @Override
            public void onClickInfo(AppInfo applicationInfo) {
                clickApp(applicationInfo);
            }
        });
        SortAppsCustomizeView.AppListAdapter adapter = sortAppsCustomizeView.getAppListAdatper();
        // With no adapter the list gets no data.
        if (adapter != null) {
            // Groups every loaded app by letter; the grouping comes from ReminderUtils.
            HashMap<Character, List<AppInfo>> appInfos = ReminderUtils.groupAppsByLetter(AppConstants.installedApps);

            List<AppInfo> recentAppInfos = getRecentAppInfos(this, AppConstants.installedApps);
            if (recentAppInfos != null && recentAppInfos.size() > 0) {
                // Recent apps go under the '%' key and only when at least one was found.
                appInfos.put('%', recentAppInfos);
            }
            adapter.setAppMap(appInfos);
        }
    }

    private void initCancel(){
        imgCancel = (ImageView) findViewById(R.id.btn_cancel);
        imgCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The closing transition is set right after finish, holding this screen while fading.
        finish();
        overridePendingTransition(R.anim.hold, R.anim.fade_out);
    }

    /**
     * Asks ActivityManager for at most eight recent tasks and maps each task's package to the
     * first matching AppInfo in list, keeping the recent-task order. This app's own package is
     * skipped, packages not in list add nothing, and a null list gives an empty result.
     */
    public static List<AppInfo> getRecentAppInfos(Context context,
                                                  List<AppInfo> list) {
        List<AppInfo> applicationInfos = new ArrayList<AppInfo>();
        if (list != null) {
            ActivityManager manager = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RecentTaskInfo> recentTasks = manager.getRecentTasks(8, 0);                 //获取最近启动的Activity信息  有效无效都包含进来了
            for (int i = 0; i < recentTasks.size(); i++) {
                String packageName = recentTasks.get(i).baseIntent.getComponent()
                        .getPackageName();
                if (!packageName.equals(context.getPackageName())) { //           排除本应用
                    for (int j = 0; j < list.size(); j++) {   //  排除无效数据
                        AppInfo applicationInfo = list.get(j);
                        if (packageName.equals(applicationInfo.getPackageName())) {
                            applicationInfos.add(applicationInfo);
                            break;
                        }
                    }
                }

            }

        }
        return applicationInfos;
    }

    /***
     * 从配置中查询出有加速设置需求的应用
     */
    public void queryAppInfo() {
        // Parses the saved list; String.split drops trailing empty pieces, e.g. "a.b;;c.d;" yields
        // "a.b", "", "c.d", and the empty piece plus any uninstalled package are skipped.
        String strPackageName = SharedPreferencesUtil.getString2(AppConstants.acceleratedAppPackage, "");
        String[] arrackage = strPackageName.split(";");
        for (int index = 0; index < arrackage.length; index++) {
            String packageName = arrackage[index];
            if (!packageName.equals("") && AppUtils.isAppInstalled(this, packageName)) { //排除未安装的应用
                arrApps.add(packageName);
            }
        }

        //读取应用

        if (AppConstants.installedApps == null) {
            // The static list is reused and emptied when already present, so it is rebuilt from
            // scratch on every creation of this screen.
            AppConstants.installedApps = new ArrayList<AppInfo>();
        } else {
            AppConstants.installedApps.clear();
        }

        PackageManager packageManager = getPackageManager();
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> apps = packageManager.queryIntentActivities(mainIntent, 0);
        if (AppConstants.installedApps != null) {
            for (ResolveInfo app : apps) {
                //得到包名
                String pkg = app.activityInfo.packageName;
                //得到app的名字
                String app_name = String.valueOf(app.loadLabel(packageManager));
                // Entries with an empty package name or label are dropped.
                if (!TextUtils.isEmpty(pkg) && !TextUtils.isEmpty(app_name)) {
                    AppInfo newInfo = new AppInfo();
                    newInfo.setPackageName(pkg);
                    newInfo.setAppName(app_name);

                    // Selection is matched case-insensitively against the saved packages.
                    for (int index = 0; index < arrApps.size(); index++) {
                        if (arrApps.get(index).equalsIgnoreCase(pkg)) {
                            newInfo.setSelectState(true);
                            break;
                        }
                    }

                    //去重复
                    int count = AppConstants.installedApps.size();
                    // An app with several launcher activities yields several ResolveInfo entries;
                    // only the first per package is kept, with that activity's label.
                    boolean isExists = false;
                    for (int i = 0; i < count; i++) {
                        if (AppConstants.installedApps.get(i).getPackageName().equals(pkg)) {
                            isExists = true;
                            break;
                        }
                    }
                    if (!isExists) {
                        AppConstants.installedApps.add(newInfo);
                    }
                }
            }
        }
    }

    /**
     * Holds only the selected AppInfo objects, re-filtered from the given list at construction and
     * on each setNotifyDataSetChanged; they are the same objects as in installedApps, so flag
     * changes made by clickApp show up after a refresh.
     */
    class GridviewAdapter extends BaseAdapter {
        List<AppInfo> appInfos = new ArrayList<AppInfo>();
        Context ctx;

        public GridviewAdapter(Context context, ArrayList<AppInfo> arrayList) {
            appInfos.clear();
            for (int index = 0; index < arrayList.size(); index++) {
                if (arrayList.get(index).isSelectState()) {
                    appInfos.add(arrayList.get(index));
                }
            }
            this.ctx = context;
        }

        public void setNotifyDataSetChanged(List<AppInfo> arrAppInfo) {
            // A null list keeps the previous contents, but the grid is still told to redraw.
            if (arrAppInfo != null) {
                appInfos.clear();
                for (int index = 0; index < arrAppInfo.size(); index++) {
                    if (arrAppInfo.get(index).isSelectState()) {
                        appInfos.add(arrAppInfo.get(index));
                    }
                }
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return appInfos.size();
        }

        @Override
        public Object getItem(int arg0) {
            return appInfos.get(arg0);
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A fresh view is inflated for every position and convertView is ignored; each bubble
            // routes its tap to clickApp, which deselects the app since the grid only holds
            // selected ones.
            final View view = View.inflate(ctx, R.layout.foto_apps_customize_application, null);
            BubbleView textView = (BubbleView) view.findViewById(R.id.bubb);
            textView.setClickViewLisener(new BubbleView.BubbleClickListener() {

                @Override
                public void onClickInfo(AppInfo applicationInfo) {
                    clickApp(applicationInfo);
                }
            });
            textView.setModel(appInfos.get(position));

            return view;
        }

    }
}
