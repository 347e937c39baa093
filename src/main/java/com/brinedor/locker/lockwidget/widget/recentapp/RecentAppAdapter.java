/*
 * Shows RecentAppInfo entries as grid cells inflated from item_widget_recent_app and reports taps
 * to a single optional listener. Each bind fills the holder through bindItem and then installs a
 * new click handler on the cell.
 */
package com.brinedor.locker.lockwidget.widget.recentapp;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brinedor.locker.R;

import java.util.List;

/**
 * Grid cells of the recent-app widget.
 */
public class RecentAppAdapter extends RecyclerView.Adapter<RecentAppViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(View view, RecentAppViewHolder viewHolder, int position);
    }

    private final List<RecentAppInfo> items;
    private OnItemClickListener onItemClickListener;

    public RecentAppAdapter(List<RecentAppInfo> items) {
        this.items = items;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @Override
    public RecentAppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_widget_recent_app, parent, false);
        return new RecentAppViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecentAppViewHolder holder, int position) {
        holder.bindItem(items.get(position));
        // A new handler is set on every bind, replacing the one a recycled cell had for its
        // earlier item.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time rather than captured at bind time, since
                // items may have moved since the bind; NO_POSITION, as during a removal, drops the
                // tap.
                int pos = holder.getAdapterPosition();
                if (onItemClickListener != null && pos != RecyclerView.NO_POSITION) {
                    onItemClickListener.onItemClick(v, holder, pos);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows an empty grid instead of failing.
        return items == null ? 0 : items.size();
    }
}
