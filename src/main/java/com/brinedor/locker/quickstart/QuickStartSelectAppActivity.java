/*
 * Lets the user pick up to five quick-start apps and saves the choice as it changes. onCreate
 * first restores saved package names and rebuilds the shared AppConstants.installedApps list from
 * launcher activities, then wires the views. Taps in the full sorted list (SortAppsCustomizeView)
 * or in the slide-up grid of chosen apps (SelectedAppAdapter) both go through toggleAppSelection.
 * That method flips the AppInfo select state, updates selectedPackages, writes them to preferences
 * and refreshes the count labels. Both lists share the same AppInfo objects, so each one is
 * redrawn or refiltered before it is shown again.
 */
package com.brinedor.locker.quickstart;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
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
import android.widget.Toast;

import com.brinedor.locker.LockerApplication;
import com.brinedor.locker.R;
import com.brinedor.locker.Utils.AppUtils;
import com.brinedor.locker.Utils.NotificationMonitorUtils;
import com.brinedor.locker.activity.FullscreenActivity;
import com.brinedor.locker.activity.MainNewActivity;
import com.brinedor.locker.common.AppConstants;
import com.brinedor.locker.common.SharedPreferencesUtil;
import com.brinedor.locker.notification.reminder.AppInfo;
import com.brinedor.locker.notification.reminder.BubbleView;
import com.brinedor.locker.notification.reminder.ReminderUtils;
import com.brinedor.locker.notification.reminder.SortAppsCustomizeView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class QuickStartSelectAppActivity extends FullscreenActivity {

    private static final String TAG = "QuickStartSelectAppActivity";

    private SelectedAppAdapter adapter;
    private GridView gridView;
    private ImageView cancelButton;
    private ImageView setButton;
    private SortAppsCustomizeView sortAppsView;
    private RelativeLayout selectedLayout;
    private RelativeLayout numberLayout2;
    private RelativeLayout numberLayout;
    private FrameLayout maskLayout;
    /**
     * Set while the selected panel slides in or out; every click handler that opens or closes the
     * panel checks it first, so a second animation cannot start over a running one.
     */
    private boolean animating = false;
    private TextView numberText;
    private TextView numberText2;



    /**
     * Package names the user has picked, filled from preferences in loadAppList and changed only
     * by toggleAppSelection; it never grows past five, since a sixth addition is refused.
     */
    private ArrayList<String> selectedPackages = new ArrayList<>();

    /**
     * Read from the "isFromBox" extra in onCreate; when true, leaving with back also opens
     * MainNewActivity.
     */
    private boolean  fromBox = false;
    /**
     * Feeds the panel grid with only those apps whose select state is set, copied from the list it
     * is given; it keeps its own filtered copy, so it must be rebuilt through updateItems after
     * selections change.
     */
    class SelectedAppAdapter extends BaseAdapter {
        List<AppInfo> selectedApps = new ArrayList<AppInfo>();
        Context context;


        public SelectedAppAdapter(Context context, ArrayList<AppInfo> appInfos) {
            selectedApps.clear();
            for (int i = 0; i < appInfos.size(); i++){
                if (appInfos.get(i).isSelectState()){
                    selectedApps.add(appInfos.get(i));
                }
            }
            this.context = context;
        }


        /**
         * A null list keeps the current items but still tells the grid to redraw.
         */
        public  void  updateItems(List<AppInfo>  infos){
            if (infos!= null){
                selectedApps.clear();
                for (int i = 0; i < infos.size(); i++){
                    if (infos.get(i).isSelectState()){
                        selectedApps.add(infos.get(i));
                    }
                }
            }
            notifyDataSetChanged();
        }


        @Override
        public int getCount() {
            return selectedApps.size();
        }

        @Override
        public Object getItem(int position) {
            return selectedApps.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new view is inflated for every position and convertView is ignored, so each bubble
            // gets a fresh listener for the app at that position.
            View view = View.inflate(context, R.layout.foto_apps_customize_application, null);

            BubbleView bubv = (BubbleView)view.findViewById (R.id.bubb);

            bubv.setClickViewLisener(new BubbleView.BubbleClickListener() {

                @Override
                public void onClickInfo(AppInfo info) {
                    // Tapping a bubble in the panel deselects that app, and refiltering the shared
                    // list drops it from the grid at once.
                    toggleAppSelection(info);

                    adapter.updateItems(AppConstants.installedApps);
                }
            });

            AppInfo model =  selectedApps.get(position);
            bubv.setModel(model);
            return view;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Must run before initViews, because it fills selectedPackages, which initViews counts for
        // the labels; it also builds the shared list that the sort pane and the grid adapter read.
        loadAppList();
        setContentView(R.layout.activity_quick_start_select_app);


        initViews();
        setupSortPane();
        setupCancelButton();
        setupSetButton();
        setupGridView();

        // Sent only after the shared list has been rebuilt, to announce that
        // AppConstants.installedApps is ready.
        Intent intentAppListBroadcast = new Intent();
        intentAppListBroadcast.setAction(AppConstants.loadAppPackageComplete);
        sendBroadcast(intentAppListBroadcast);


        try {

            Intent intent = getIntent();
            if ( intent != null){
                fromBox = intent.getBooleanExtra("isFromBox",false);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initViews() {
        selectedLayout = (RelativeLayout) findViewById(R.id.rel_has_select);
        maskLayout = (FrameLayout) findViewById(R.id.ly_mask);
        numberText = (TextView) findViewById(R.id.txt_number);
        numberText2 = (TextView) findViewById(R.id.txt_number2);

        // Each 'N' in the have_chose text is replaced by the selection count, so with two saved
        // packages every N becomes 2; toggleAppSelection repeats this to keep both labels in step.
        String string = getResources().getString(R.string.have_chose);
        String number = string.replace("N", String.valueOf(selectedPackages.size()));
        numberText.setText(number);
        numberText2.setText(number);

        numberLayout2 = (RelativeLayout) findViewById(R.id.lin_number2);
        numberLayout = (RelativeLayout) findViewById(R.id.lin_number);

        // Opens the panel: the grid is refiltered first so it shows the current selections, the
        // collapsed bar hides as the slide starts, and the mask appears when it ends.
        numberLayout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!animating){
                    adapter.updateItems(AppConstants.installedApps);
                    Animation animation = AnimationUtils.loadAnimation(QuickStartSelectAppActivity.this, R.anim.push_down_in);
                    animation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                            animating = true;
                            numberLayout2.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            maskLayout.setVisibility(View.VISIBLE);
                            animating = false;
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
                    selectedLayout.setVisibility(View.VISIBLE);
                    selectedLayout.startAnimation(animation);
                }
            }
        });

        // The bar inside the panel and the mask both close it; the sort list is redrawn first so
        // its marks reflect apps deselected inside the panel.
        numberLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!animating){

                    sortAppsView.getAppListAdatper().notifyDataSetChanged();
                    hideSelectedPanel();
                }
            }
        });

        maskLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!animating){
                    sortAppsView.getAppListAdatper().notifyDataSetChanged();
                    hideSelectedPanel();
                }
            }
        });
    }

    /**
     * The panel is set GONE before the slide-out starts, but the collapsed bar and mask come back
     * only in onAnimationEnd, and animating stays true until then.
     */
    private void hideSelectedPanel() {
        Animation  animation = AnimationUtils.loadAnimation(QuickStartSelectAppActivity.this,R.anim.push_down_out);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                animating = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                numberLayout2.setVisibility(View.VISIBLE);
                maskLayout.setVisibility(View.GONE);
                animating = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        selectedLayout.setVisibility(View.GONE);
        selectedLayout.startAnimation(animation);
    }

    private void setupGridView() {
        gridView = (GridView) findViewById(R.id.gridview);
        // The adapter filters the shared list once here; later changes reach it only through
        // updateItems.
        adapter = new SelectedAppAdapter(this, AppConstants.installedApps);
        gridView.setAdapter(adapter);


    }

    private void setupSortPane() {
        sortAppsView = (SortAppsCustomizeView) findViewById(R.id.foto_sort_customize_pane_content);


        // Picking an app in the full list toggles it and redraws that list; the panel grid is
        // refiltered when it is next opened.
        sortAppsView.setClickViewLisener(new SortAppsCustomizeView.ClickListener() {

            @Override
            public void onClickInfo(AppInfo info) {
                toggleAppSelection(info);

                sortAppsView.getAppListAdatper().notifyDataSetChanged();


            }
        });


        SortAppsCustomizeView.AppListAdapter adapter = sortAppsView.getAppListAdatper();
        if (adapter != null) {

            // The recent group is added on top of the letter groups, so an app can appear in both.
            HashMap<Character, List<AppInfo>> orderMap = ReminderUtils.groupAppsByInitial(AppConstants.installedApps);

            List<AppInfo> recentApps = getRecentAppInfos(this, AppConstants.installedApps);
            if (recentApps != null && recentApps.size() > 0) {
                // recently used apps are listed under the '%' key
                orderMap.put('%', recentApps);
            }

            adapter.setOrderMap(orderMap);
        }
    }

    /**
     * Deselecting clears the state and removes the first name that matches, ignoring case.
     * Selecting is refused with a toast once five names are held: with five apps chosen, a sixth
     * tap changes nothing and saves nothing. Both paths then rewrite the saved string and the
     * labels.
     */
    private void toggleAppSelection(AppInfo info) {
        boolean isSelectedInFront = info.isSelectState();
        if (isSelectedInFront){
            info.setSelectState(false);
            for (int i = 0; i < selectedPackages.size(); i++){

                String packageName = selectedPackages.get(i);
                if (packageName.equalsIgnoreCase(info.getPackageName())){
                    selectedPackages.remove(i);
                    break;
                }

            }
        }else {
            if (selectedPackages.size() > 4){

                Toast.makeText(QuickStartSelectAppActivity.this, R.string.most_number_quick_start,Toast.LENGTH_SHORT).show();
                return;
            }
            info.setSelectState(true);
            if (!selectedPackages.contains(info.getPackageName())){
                selectedPackages.add(info.getPackageName());
            }
        }

        // The saved value lists each still-installed package followed by a semicolon, for example
        // "com.a;com.b;"; names no longer installed are left out of preferences but stay in
        // memory.
        String  stringToSave = "";

        for (int i = 0; i < selectedPackages.size(); i++){

            if (AppUtils.isPackageInstalled(this,selectedPackages.get(i))){
                stringToSave = stringToSave + selectedPackages.get(i) +";";
            }

        }
        SharedPreferencesUtil.putString(AppConstants.quickStartApps, stringToSave);

        String string = getResources().getString(R.string.have_chose);
        String number = string.replace("N", String.valueOf(selectedPackages.size()));
        numberText.setText(number);
        numberText2.setText(number);
    }

    /**
     * Asks ActivityManager for up to eight recent tasks and maps each task's base package to the
     * first matching AppInfo in source, in task order. It skips this app's own package and
     * packages not in source. A null source gives an empty list, never null.
     */
    public static List<AppInfo> getRecentAppInfos(Context context, List<AppInfo> source) {
        List<AppInfo> recentAppInfos = new ArrayList<>();

        if (source != null) {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RecentTaskInfo> recentTaskInfos = activityManager.getRecentTasks(8, 0);

            for (int i = 0; i < recentTaskInfos.size(); i++) {
                ComponentName componentName = recentTaskInfos.get(i).baseIntent.getComponent();
                // A task started by an implicit intent has no component and is skipped.
                if (componentName == null) {
                    continue;
                }
                String packageName = componentName.getPackageName();

                if (!packageName.equals(context.getPackageName())) {
                    for (int j = 0; j < source.size(); j++) {
                        AppInfo appInfo = source.get(j);

                        if (packageName.equals(appInfo.getPackageName())) {
                            recentAppInfos.add(appInfo);
                            break;
                        }
                    }
                }
            }
        }

        return recentAppInfos;
    }



    /**
     * Restores saved selections, then rebuilds AppConstants.installedApps in place from every
     * launcher activity. It skips entries with no package or label, keeps one AppInfo per package,
     * and marks an entry selected when its name matches a saved one, ignoring case.
     */
    public void loadAppList() {

        String  stringSelectedPackages = SharedPreferencesUtil.getString2(AppConstants.quickStartApps,"");
        // An empty preference splits into a single empty string, which the equals("") check skips,
        // so nothing is selected.
        String[] arraySelectedPackages = stringSelectedPackages.split(";");

        for (int i = 0; i < arraySelectedPackages.length; i++){
            if (!arraySelectedPackages[i].equals("") && AppUtils.isPackageInstalled(this,arraySelectedPackages[i])){
                selectedPackages.add(arraySelectedPackages[i]);
            }
        }

        if (AppConstants.installedApps == null) {
            AppConstants.installedApps = new ArrayList<AppInfo>();
        } else {
            AppConstants.installedApps.clear();
        }

        PackageManager pm = this.getPackageManager();

        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> ris = pm.queryIntentActivities(intent, 0);

        if (AppConstants.installedApps == null) {
            return;
        }

        for (ResolveInfo ri : ris) {

            String packageName = ri.activityInfo.packageName;
            CharSequence label = ri.loadLabel(pm);
            String appName = label == null ? null : label.toString();


            if (TextUtils.isEmpty(packageName) || TextUtils.isEmpty(appName)) {
                continue;
            }


            AppInfo appInfo = new AppInfo();
            appInfo.setPackageName(packageName);
            appInfo.setAppName(appName);

            for (int i = 0; i< selectedPackages.size(); i++){
                String  selectedPackage = selectedPackages.get(i);
                if (selectedPackage.equalsIgnoreCase(packageName)){
                    appInfo.setSelectState(true);
                    break;
                }
            }

            // Several launcher activities can share a package; only the first becomes an entry,
            // and the labels of later ones are dropped.
            boolean isSameAdd = false;
            for (int i = 0 ; i < AppConstants.installedApps.size(); i++){
                if (AppConstants.installedApps.get(i).getPackageName().equals(packageName)) {
                    isSameAdd = true;
                    break;
                }
            }
            if (!isSameAdd)
                AppConstants.installedApps.add(appInfo);



        }


    }

    private void setupCancelButton() {
        cancelButton = (ImageView) findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                onBackPressed();
            }
        });
    }

    /**
     * Both the back key and the cancel button end here. fromBox is cleared before MainNewActivity
     * is started through the application context, which needs FLAG_ACTIVITY_NEW_TASK because that
     * context is not an activity.
     */
    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.hold, R.anim.fade_out);



        if ( fromBox ){
            try {

                fromBox = false;
                Intent intentGoHome = new Intent(this, MainNewActivity.class);
                intentGoHome.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                LockerApplication.getAppContext().startActivity(intentGoHome);


            }catch (Exception e){
                e.printStackTrace();
            }

        }
    }

    private void setupSetButton() {
        setButton = (ImageView) findViewById(R.id.btn_set);
        setButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {


                // Selections are already saved on every toggle, so this button saves nothing
                // itself and only opens the system notification access screen.
                NotificationMonitorUtils . openNotificationAccessSettings(QuickStartSelectAppActivity.this);




            }
        });
    }
}
