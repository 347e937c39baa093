/*
 * Turns a list of GameConfig entries into grid cells, each inflated from item_widget_game and
 * filled by the view holder's bindGame. After each bind, an optional listener receives the cell
 * view, its holder and its position, so the widget can add click handling or other extras outside
 * the adapter.
 */
package com.brinedor.locker.lockwidget.widget.game;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brinedor.games.base.GameConfig;
import com.brinedor.locker.R;

import java.util.List;

/**
 * Grid cells of the game widget.
 */
public class GameWidgetAdapter extends RecyclerView.Adapter<GameWidgetViewHolder> {

    /**
     * Called on every bind, including rebinds of recycled cells, so anything it sets on the cell
     * has to be set again each time.
     */
    public interface OnItemBindListener {
        void onBindItem(View itemView, GameWidgetViewHolder viewHolder, int position);
    }

    private final List<GameConfig> games;
    private OnItemBindListener onItemBindListener;

    public GameWidgetAdapter(List<GameConfig> games) {
        this.games = games;
    }

    public void setOnItemBindListener(OnItemBindListener listener) {
        this.onItemBindListener = listener;
    }

    @Override
    public GameWidgetViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_widget_game, parent, false);
        return new GameWidgetViewHolder(view);
    }

    @Override
    public void onBindViewHolder(GameWidgetViewHolder holder, int position) {
        // The holder fills itself first, so the listener sees a fully bound cell and can override
        // what bindGame set.
        holder.bindGame(games.get(position));
        if (onItemBindListener != null) {
            onItemBindListener.onBindItem(holder.itemView, holder, position);
        }
    }

    @Override
    public int getItemCount() {
        // A null list shows an empty grid instead of failing.
        return games == null ? 0 : games.size();
    }
}
