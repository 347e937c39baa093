/*
 * Adapts a flat wallpaper list to rows of three cells for a list view. getCount rounds the item
 * count up to whole rows. getView builds each row once with fixed-size WallpaperItemView cells,
 * and on every bind maps the row position and column to a flat index. Cell taps are forwarded to
 * the listener set with setListener.
 */
package com.brinedor.locker.wallpaper;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.brinedor.locker.wallpaper.model.WallpaperModel;
import com.brinedor.locker.wallpaper.views.WallpaperItemView;

import java.util.ArrayList;

/**
 * List adapter of a wallpaper category: each row holds COLUMNS thumbnails in portrait (9:16)
 * cells. A tap on a cell reports its wallpaper.
 */
public class WallpaperListAdapter extends BaseAdapter {

    private static final int COLUMNS = 3;

    public interface OnItemClickListener {
        void onItemClick(WallpaperModel wallpaper);
    }

    private final Context context;
    private ArrayList<WallpaperModel> wallpapers;
    private OnItemClickListener listener;

    public WallpaperListAdapter(Context context, ArrayList<WallpaperModel> wallpapers) {
        this.context = context;
        // Holds the given list itself rather than a copy; null becomes an empty list, so getCount
        // always has a list to count.
        this.wallpapers = wallpapers == null ? new ArrayList<WallpaperModel>() : wallpapers;
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setWallpapers(ArrayList<WallpaperModel> wallpapers) {
        this.wallpapers = wallpapers == null ? new ArrayList<WallpaperModel>() : wallpapers;
        // Redraws the visible rows against the new list.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Ceiling division: 7 wallpapers give (7 + 2) / 3 = 3 rows, the last holding one cell, and
        // 0 wallpapers give 0 rows.
        return (wallpapers.size() + COLUMNS - 1) / COLUMNS;
    }

    @Override
    public Object getItem(int position) {
        // The first wallpaper of the row stands for the whole row.
        return wallpapers.get(position * COLUMNS);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout row;
        // Only a LinearLayout is reused as a row; any other convertView is replaced by a new row.
        if (convertView instanceof LinearLayout) {
            row = (LinearLayout) convertView;
        } else {
            row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            int cellWidth = context.getResources().getDisplayMetrics().widthPixels / COLUMNS;
            // Each cell is a third of the screen width with a 9:16 height, so a 1080 px screen
            // gives 360 x 640 cells.
            int cellHeight = cellWidth * 16 / 9;
            for (int i = 0; i < COLUMNS; i++) {
                WallpaperItemView itemView = new WallpaperItemView(context);
                itemView.setItemLisener(new WallpaperItemView.OnItemClickListener() {
                    @Override
                    public void onItemClick(WallpaperModel model, View view) {
                        // The listener is read at tap time, so setListener still takes effect
                        // after rows exist. Taps on a cell with no model are dropped.
                        if (listener != null && model != null) {
                            listener.onItemClick(model);
                        }
                    }
                });
                // Zero width with weight 1 splits the row into equal thirds.
                row.addView(itemView, new LinearLayout.LayoutParams(0, cellHeight, 1.0f));
            }
        }
        for (int i = 0; i < COLUMNS; i++) {
            WallpaperItemView itemView = (WallpaperItemView) row.getChildAt(i);
            int index = position * COLUMNS + i;
            if (index < wallpapers.size()) {
                itemView.setVisibility(View.VISIBLE);
                itemView.setModel(wallpapers.get(index));
            } else {
                // INVISIBLE rather than GONE, so the filled cells in a short last row keep a third
                // of the width each.
                itemView.setVisibility(View.INVISIBLE);
            }
        }
        return row;
    }
}
