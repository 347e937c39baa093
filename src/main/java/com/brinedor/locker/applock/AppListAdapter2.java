/*
 * Rows are recycled through a ViewHolder kept in the row's tag. Each inflated row gets one click
 * listener, which finds its item through the position stored on the row at every bind. A click
 * flips the AppInfo's select state, rebinds all rows and then notifies the listener; the checkbox
 * only displays that state. updateApps swaps in a new list, ignores null and refreshes either way.
 */
package com.brinedor.locker.applock;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinedor.locker.R;
import com.brinedor.locker.notification.reminder.AppInfo;

import java.util.ArrayList;

/**
 * Ticked app list of the app-lock screen. It shows the caller's list itself, so a tick changes the
 * shared AppInfo and the caller sees it; each tick is reported through OnAppSelectListener.
 */
public class AppListAdapter2 extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private ArrayList<AppInfo> apps;
    private OnAppSelectListener onAppSelectListener;

    public AppListAdapter2(Context context, ArrayList<AppInfo> apps) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        // A null list becomes empty, so getCount and getView never meet null.
        this.apps = apps != null ? apps : new ArrayList<AppInfo>();
    }

    public void setOnAppSelectListener(OnAppSelectListener listener) {
        this.onAppSelectListener = listener;
    }

    public void updateApps(ArrayList<AppInfo> apps) {
        if (apps != null) {
            this.apps = apps;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return apps.size();
    }

    @Override
    public Object getItem(int position) {
        return apps.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.appsdefaultlist_item, null);
            holder.icon = (ImageView) view.findViewById(R.id.img_appsIcon);
            holder.name = (TextView) view.findViewById(R.id.tv_appName);
            holder.row = (RelativeLayout) view.findViewById(R.id.rel_root);
            holder.checkBox = (CheckBox) view.findViewById(R.id.cb_appLock);
            // Not clickable, so a tap falls through to the row and its listener, which is the
            // single place the state is toggled.
            holder.checkBox.setClickable(false);
            holder.row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read from the tag at click time because a recycled row is
                    // rebound to other positions while scrolling. The bounds check covers a list
                    // that shrank since the last bind.
                    Object tag = v.getTag();
                    if (tag instanceof Integer) {
                        int index = (Integer) tag;
                        if (index >= 0 && index < apps.size()) {
                            AppInfo appInfo = apps.get(index);
                            appInfo.setSelectState(!appInfo.isSelectState());
                            notifyDataSetChanged();
                            if (onAppSelectListener != null) {
                                onAppSelectListener.onAppSelected(appInfo);
                            }
                        }
                    }
                }
            });
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Refreshed on every bind, for new and recycled rows alike, so the click listener targets
        // the row's current item.
        holder.row.setTag(position);
        AppInfo app = apps.get(position);
        holder.name.setText(app.getAppName());
        try {
            Drawable icon = context.getPackageManager().getApplicationIcon(app.getPackageName());
            holder.icon.setImageDrawable(icon);
        } catch (PackageManager.NameNotFoundException e) {
            // Cleared when the package is gone, so a recycled row does not keep showing the
            // previous app's icon.
            holder.icon.setImageDrawable(null);
        }
        // Set on every bind for the same recycling reason, from the shared AppInfo.
        holder.checkBox.setChecked(app.isSelectState());
        return view;
    }

    private static class ViewHolder {
        private RelativeLayout row;
        private ImageView icon;
        private TextView name;
        private CheckBox checkBox;
    }

    public interface OnAppSelectListener {
        void onAppSelected(AppInfo appInfo);
    }
}
