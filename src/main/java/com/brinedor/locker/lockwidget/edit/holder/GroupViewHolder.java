/*
 * Holds the title TextView for a group row in the widget edit list. The constructor binds it
 * through ButterKnife, so mGroupTitle is set before the holder is used.
 */
package com.brinedor.locker.lockwidget.edit.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brinedor.locker.R;

/**
 * editWidget RecyclerView Group View Holder
 */
public class GroupViewHolder extends RecyclerView.ViewHolder {


    @BindView(R.id.edit_widget_group_title)
    public TextView mGroupTitle;

    public GroupViewHolder(View view) {
        super(view);
        ButterKnife.bind(this,view);
    }
}
