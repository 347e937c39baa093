/*
 * Row view for one sign in the chooser list; its constructor binds the name TextView and the
 * ImageView, which ConstellationHolder's adapter fills and wires for taps.
 */
package com.brinedor.weather.view.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brinedor.locker.R;

public class ConstellationItemHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.constellation_choose_item_tv)
    TextView constellationtext;
    @BindView(R.id.constellation_choose_item_iv)
    ImageView constellationimage;

    public ConstellationItemHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
