/*
 * Shows a pop-up list of apps the user can pick for locking, with a progress spinner until data
 * arrives. The constructor inflates the layout, hides the list and the lock button, plays the
 * scale-in animation and registers with EventBus. setData copies the given list on a worker thread
 * and hands it to updateHandler, which fills appInfoList, selects every entry and reveals the
 * list. Taps toggle an entry. The lock button appends the selected package names to a stored
 * preference, broadcasts an intent and plays the scale-out animation, after which the view hides
 * and removes itself from its parent.
 */
package com.brinedor.locker.applock.view;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brinedor.locker.R;
import com.brinedor.locker.applock.model.AppLockEvent;
import com.brinedor.locker.common.SharedPreferencesUtil;
import com.brinedor.locker.notification.reminder.AppInfo;
import com.brinedor.locker.views.CircleProgressBar;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TipUnlockedListView extends FrameLayout {
    private Context context;
    private ListView appListView;
    private TextView lockTextView;
    private AppListAdapter appAdapter;
    private CircleProgressBar progressBar;
    /**
     * Backs the adapter; it is replaced wholesale by updateHandler and edited in place by item
     * taps.
     */
    private List<AppInfo> appInfoList = new ArrayList<>();

    /**
     * Delivered on the main thread. An event whose name matches, ignoring case, plays the exit
     * animation, which ends by removing this view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AppLockEvent event) {

        if ("TipUnlockedListView_close".equalsIgnoreCase(event.name)) {
            startExitAnimation();
        }
    }


    public TipUnlockedListView(Context context) {
        this(context, null);
    }

    public TipUnlockedListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TipUnlockedListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
        // Registration lasts from construction until onDetachedFromWindow unregisters it, so close
        // events are received only in that span.
        EventBus.getDefault().register(this);
    }


    public void initViews() {
        LayoutInflater inflater =
                (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_tip_unlocked_list, this, true);

        lockTextView = (TextView) findViewById(R.id.tvLock);
        progressBar = (CircleProgressBar) findViewById(R.id.progressBar);
        appListView = (ListView) findViewById(R.id.lvApps);

        bindListeners();

        // The list and the button stay hidden behind the progress bar until updateHandler has data
        // to show.
        appListView.setVisibility(GONE);
        lockTextView.setVisibility(GONE);
        progressBar.setVisibility(VISIBLE);

        startEnterAnimation();
    }

    /**
     * 绑定事件
     */
    private void bindListeners() {
        lockTextView.setOnClickListener(this::saveSelectionAndClose);
        appListView.setOnItemClickListener(this::onAppItemClick);
    }

    private void saveSelectionAndClose(View v) {
        // A ';' is appended to the stored value first, then each selected package follows with its
        // own ';'. Example: a stored "a;" with b selected becomes "a;;b;", and an empty store
        // gives ";b;". Names already stored are kept as written, not merged.
        String selectedPkgs = SharedPreferencesUtil.getString2("SelectedToLocked", "")+";";

        for (AppInfo appInfo : appInfoList) {
            if (appInfo.isSelectState()) {
                selectedPkgs += appInfo.getPackageName()+";";
            }
        }
        SharedPreferencesUtil.putString("SelectedToLocked", selectedPkgs);

        //通知
        Intent intent = new Intent("selectAppForLock");
        // Other components learn of the new selection through this broadcast action.
        context.sendBroadcast(intent);
        //退出
        startExitAnimation();

    }

    /**
     * position indexes appInfoList directly, which matches the rows because the adapter reads the
     * same list. The tap flips that entry's selection, and notifying the adapter redraws its
     * checkmark.
     */
    final void onAppItemClick(AdapterView<?> parent, final View view, final int position, long id) {
        AppInfo appInfo = appInfoList.get(position);
        boolean oldState = appInfo.isSelectState();
        appInfoList.get(position).setSelectState(!oldState);
        appAdapter.notifyDataSetChanged();
    }

    public void setData(final List<AppInfo> list) {
        // Null or empty input posts nothing, so the progress bar stays up and the list stays
        // hidden.
        if (list != null && list.size() != 0) {
            new Thread(() -> applyAppList(list)).start();
        }
    }

    /**
     * Created during construction, so it is bound to the looper of the thread that builds the
     * view. Message 1 carries the loaded list for appInfoList.
     */
    private Handler updateHandler = new Handler() {

        @Override
        public void handleMessage(Message message) {

            // Only message code 1 is handled; any other code is ignored.
            if (message.what == 1) {
                appInfoList.clear();
                // The list is replaced, not merged, so a later setData call discards the earlier
                // entries and their selections.
                appInfoList.addAll((List<AppInfo>) message.obj);
                //快速锁定默认是全选
                for (AppInfo appInfo :appInfoList){
                    // Every entry starts selected, and taps then deselect individual apps.
                    appInfo.setSelectState(true);
                }
                progressBar.setVisibility(GONE);
                appListView.setVisibility(VISIBLE);
                lockTextView.setVisibility(VISIBLE);
                // The adapter is created on the first delivery and only notified afterwards, since
                // it reads appInfoList directly.
                if (appAdapter == null) {
                    appAdapter = new AppListAdapter();
                    appListView.setAdapter(appAdapter);
                } else {
                    appAdapter.notifyDataSetChanged();
                }

            }
        }
    };

    private void applyAppList(List list) {
        // The copy is what the message carries; handleMessage then copies its elements into
        // appInfoList, so later changes to the caller's list do not reach this view.
        List<AppInfo> loaded = new ArrayList<AppInfo>(list);
        // List and UI changes are handed to the handler because this runs on the worker thread
        // started by setData.
        updateHandler.obtainMessage(1, loaded).sendToTarget();
    }

    private void startEnterAnimation() {
        Animation animation = AnimationUtils.loadAnimation(this.context, R.anim.center_scale_in);
        // Keeps the scaled-in end state instead of snapping back when the animation finishes.
        animation.setFillAfter(true);
        startAnimation(animation);
    }

    private void startExitAnimation() {
        Animation animation = AnimationUtils.loadAnimation(this.context, R.anim.center_scale_out);
        // Fill-after holds the scaled-out state until onAnimationEnd hides the view.
        animation.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The view is hidden first, then detached from its parent on a later message.
                setVisibility(GONE);
                scheduleRemoval();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        startAnimation(animation);

    }

    private void scheduleRemoval() {
        // With no parent there is nothing to remove from, so the removal is skipped.
        if (getParent() != null) {
            // The removal is posted rather than done inside the animation callback that leads
            // here. The new Handler uses the looper of the calling thread.
            new Handler().post(this::removeSelf);
        }
    }

    final void removeSelf() {
        ((ViewGroup) getParent()).removeView(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // This matches the register call in the constructor, ending delivery of AppLockEvent to
        // this view.
        EventBus.getDefault().unregister(this);
        System.gc();
    }

    private class AppListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return appInfoList.size();
        }

        @Override
        public Object getItem(int position) {
            return appInfoList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            AppItemHolder holder;
            // Rows are reused. A new row inflates the item layout and keeps its child views in a
            // holder on the tag, and a recycled row reads that holder back.
            if (convertView == null) {
                holder = new AppItemHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.apps_unlocked_tip_item, null);
                holder.appIcon = (ImageView) convertView.findViewById(R.id.img_appsIcon);
                holder.appName = (TextView) convertView.findViewById(R.id.tv_appName);
                holder.selectedIcon = (ImageView) convertView.findViewById(R.id.ivSelected);
                convertView.setTag(holder);
            } else {
                holder = (AppItemHolder) convertView.getTag();
            }
            AppInfo appinfo = appInfoList.get(position);
            Drawable appIcon;
            try {
                // The icon is looked up by package name on every bind. A package that is not found
                // throws NameNotFoundException and falls back to the launcher icon.
                appIcon = context.getPackageManager().getApplicationIcon(appinfo.getPackageName());
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                appIcon = getResources().getDrawable(R.drawable.ic_launcher);
            }
            holder.appIcon.setImageDrawable(appIcon);
            holder.appName.setText(appinfo.getAppName());

            // The checkmark mirrors the entry's selection, so the refresh after a tap redraws it.
            if (appinfo.isSelectState()) {
                holder.selectedIcon.setImageResource(R.drawable.file_checked);
            } else {
                holder.selectedIcon.setImageResource(R.drawable.file_unchecked);

            }

            return convertView;
        }
    }

    private static class AppItemHolder {
        private ImageView appIcon;
        private TextView appName;
        private ImageView selectedIcon;
    }
}
