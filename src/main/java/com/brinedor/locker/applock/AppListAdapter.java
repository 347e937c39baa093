/*
 * Backs a list view of apps, one row per AppInfo, showing its icon, its name and a checkbox for
 * its select state. Rows are recycled through a ViewHolder kept in the view's tag. Each bind
 * stores the row's position in the row's tag. A tap on the row reads that position, flips the
 * select state, notifies the selection listener and then redraws the list.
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

public class AppListAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private ArrayList<AppInfo> apps;
    private OnSelectionChangedListener selectionListener;

    public void setSelectionListener(final OnSelectionChangedListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    /**
     * Copies the given list, so later changes to the caller's list appear only through setApps. A
     * null list gives an empty adapter.
     */
    public AppListAdapter(Context context, ArrayList<AppInfo> apps) {

        this.context = context;
        inflater = LayoutInflater.from(context);
        this.apps = new ArrayList<>();
        if (apps != null) {

            this.apps.addAll(apps);
        }
    }

    /**
     * A null list keeps the current items unchanged, yet the list is still told to redraw.
     */
    public void setApps(ArrayList<AppInfo> apps){

        if (apps != null){

            this.apps.clear();
            this.apps.addAll(apps);
        }

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        int size = 0;
        if (apps != null){

            size = apps.size();
        }

        return size;
    }

    @Override
    public Object getItem(int i) {

        Object obj = null;

        if (this.apps != null) {
            obj = apps.get(i);
        }

        return obj;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        final AppInfo app = (AppInfo) this.getItem(i);

        if (view == null){

            holder = new ViewHolder();
            // Inflating with a null parent means the layout params in the item's root layout are
            // not applied against the list.
            view = inflater.inflate(R.layout.appsdefaultlist_item, null);

            holder.icon = (ImageView)view.findViewById(R.id.img_appsIcon);
            holder.name = (TextView)view.findViewById(R.id.tv_appName);
            holder.row = (RelativeLayout)view.findViewById(R.id.rel_root);
            holder.checkBox = (CheckBox)view.findViewById(R.id.cb_appLock);

            // The click listener is attached once per inflated row and outlives the position it
            // was created for, so it reads the current position from the row's tag, which every
            // bind rewrites.
            holder.row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                Object tag = view.getTag();
                    if (tag != null && tag instanceof Integer) {

                        int index = (int) tag;
                        // Guards against a stale tag, for example after setApps shrank the list
                        // from 10 to 5 items while a row still carries index 7.
                        if (index >= 0 && index < AppListAdapter.this.apps.size()) {
                            AppInfo appInfo = (AppInfo)AppListAdapter.this.getItem(index);

                            if (appInfo != null) {

                                // Every entry with the tapped package name is flipped, not only
                                // the tapped one, so two entries for the same package both go from
                                // unchecked to checked together.
                                for (int ii = 0; ii < AppListAdapter.this.apps.size(); ii++) {
                                    if (AppListAdapter.this.apps.get(ii).getPackageName().equals(appInfo.getPackageName())) {

                                        AppListAdapter.this.apps.get(ii).setSelectState(!AppListAdapter.this.apps.get(ii).isSelectState());
                                    }
                                }

                                if (selectionListener != null) {

                                    selectionListener.onSelectionChanged();
                                }

                                // The redraw runs bindHolder again, which is what moves each
                                // checkbox to the new select state.
                                AppListAdapter.this.notifyDataSetChanged();
                            }
                        }
                    }
                }
            });

            view.setTag(holder);
        }

        // For a recycled view this is the holder stored when that view was first inflated.
        holder = (ViewHolder) view.getTag();
        holder.checkBox.setTag(i);
        holder.row.setTag(i);

        this.bindHolder(holder, app);

        return view;
    }

    private void bindHolder(ViewHolder holder, AppInfo app){

        try {
            // For an unknown package no icon is shown, while the name and the checkbox are still
            // updated.
            holder.name.setText(app.getAppName());
            Drawable icon = context.getPackageManager().getApplicationIcon(app.getPackageName());
            holder.icon.setImageDrawable(icon);

        } catch (PackageManager.NameNotFoundException e) {
            holder.icon.setImageDrawable(null);
            e.printStackTrace();
        }

        // The checked state always comes from the model on each bind, so a recycled row never
        // shows the previous app's state.
        holder.checkBox.setChecked(app.isSelectState());
    }

    private static class ViewHolder {

        private RelativeLayout row;
        private ImageView icon;
        private TextView name;
        private CheckBox checkBox;
    }

    /**
     * Called after each tap-driven toggle, before the list redraws.
     */
    public interface OnSelectionChangedListener {
        void onSelectionChanged();
    }
}
