/*
 * Holds one grid cell for a recent app: the constructor wires the icon and label views from the
 * item view, and bindItem copies a RecentAppInfo's icon and label into them.
 */
package com.brinedor.locker.lockwidget.widget.recentapp;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brinedor.locker.R;

public class RecentAppViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.app_icon)
    ImageView mAppIcon;

    @BindView(R.id.app_name)
    TextView mAppName;


    public RecentAppViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void bindItem(RecentAppInfo itemData) {
        // A null item leaves whatever the recycled cell showed before in place.
        if (itemData != null) {
            mAppIcon.setImageDrawable(itemData.getIcon());
            mAppName.setText(itemData.getLabel());
        }
    }
}
