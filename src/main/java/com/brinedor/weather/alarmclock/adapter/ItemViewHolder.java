/*
 * Base RecyclerView holder that inflates the given layout into the parent without attaching it,
 * binds ButterKnife views, and registers itself as the row's click listener. onBind stores the
 * bound item so that clicks can report it, with the adapter position, to the ItemListener.
 * Subclasses that override onBind must call super, or clicks report a stale or null item.
 */
package com.brinedor.weather.alarmclock.adapter;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

public abstract class ItemViewHolder<T> extends RecyclerView.ViewHolder implements View.OnClickListener {

    private final Context mContext;
    private final ItemListener<T> mListener;
    private T mItem;

    public ItemViewHolder(ViewGroup parent,
                          @LayoutRes int itemLayoutResId, ItemListener<T> listener) {
        super(LayoutInflater.from(parent.getContext()).inflate(itemLayoutResId, parent, false));
        ButterKnife.bind(this, itemView);
        mContext = parent.getContext();
        mListener = listener;
        itemView.setOnClickListener(this);

    }

    @CallSuper
    public void onBind(T item) {
        mItem = item;
    }

    public final Context getContext(){
        return mContext;
    }

    public final T getItem() {
        return mItem;
    }

    @Override
    public final void onClick(View v) {
        if (mListener != null) {
            // getAdapterPosition can be RecyclerView.NO_POSITION while the row is being removed or
            // laid out.
            mListener.onItemClick(mItem, getAdapterPosition());
        }
    }

    public void onAttached() {
    }

    public void onDeatched() {
    }

    public void onDestory() {
    }
}
