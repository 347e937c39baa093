/*
 * Shows games in a RecyclerView two per row: row n binds games 2n and 2n+1 into the cell1 and
 * cell2 views of one inflated layout. Taps map back to those flat list indexes before the
 * registered click listener is called. A single spring, shared by every cell, drives a press
 * effect. Touching a cell records it as the current view and moves the spring toward 0.4 or back
 * to 0, and the spring listener rescales only that recorded view. Detaching the adapter unhooks
 * the listener from the spring.
 */
package com.brinedor.games.base;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.brinedor.games.utils.BaseViewHolder;
import com.brinedor.locker.LockerApplication;
import com.brinedor.locker.R;
import com.brinedor.locker.wallpaper.model.SpringManager;
import com.squareup.picasso.Picasso;

import java.util.List;

public class GameListAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    /**
     * Flat game list, held by reference; row count and bindings are recomputed from its current
     * size.
     */
    private List<GameConfig> dataList;
    private OnItemClickListener onItemClickListener;
    private int itemLayoutId = 0;
    private Spring spring;
    /**
     * End value the spring moves to on press; the listener also multiplies by it when scaling.
     */
    private float scaleValue = 0.4f;
    /**
     * Last touched cell; the shared spring only ever rescales this view.
     */
    private View onTouchView;

    public GameListAdapter(@NonNull List<GameConfig> list) {
        itemLayoutId = R.layout.view_game_panel_cell;
        this.dataList = list;
        // The listener field is already set here because field initializers run before the
        // constructor body, even though it is declared further down.
        spring = SpringManager.getInstance().createSpring();
        spring.addListener(simpleSpringListener);
    }

    // Each row holds two games side by side.
    @Override
    public int getItemCount() {
        // Rounds up: 5 games give 5/2 + 1 = 3 rows, and 4 games give 2.
        return dataList.size() % 2 == 0 ? dataList.size() / 2 : dataList.size() / 2 + 1;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder = new BaseViewHolder(getLayoutView(parent, itemLayoutId));
        setListener(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Reset first because a recycled holder may still show a second cell from an earlier row.
        holder.getView(R.id.cell2).setVisibility(View.INVISIBLE);
        // you and zuo are the flat indexes of the left and right cells; row 2 maps to games 4 and
        // 5.
        int you = position * 2;
        int zuo = you + 1;
        Log.e("==GameListAdapter==", "===position=" + position + "=index1=" + you + "===index2=" + zuo);
        GameConfig gameConfig = dataList.get(you);
        holder.setText(R.id.tv_name1, gameConfig.getName());
        Picasso.with(LockerApplication.getAppContext()).load(gameConfig.getIcon()).placeholder(R.drawable.ic_game_loading).error(R.drawable.ic_game_loading).into((ImageView) holder.getView(R.id.iv_icon1));
        // Odd-sized lists leave the last row's second cell hidden: with 5 games, row 2 has zuo =
        // 5, which is not below 5.
        if (zuo < dataList.size()) {
            holder.getView(R.id.cell2).setVisibility(View.VISIBLE);
            GameConfig gameConfig2 = dataList.get(zuo);
            holder.setText(R.id.tv_name2, gameConfig2.getName());
            Picasso.with(LockerApplication.getAppContext()).load(gameConfig2.getIcon()).placeholder(R.drawable.ic_game_loading).error(R.drawable.ic_game_loading).into((ImageView) holder.getView(R.id.iv_icon2));
        }

    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        // Unhooks the listener so the shared spring stops rescaling this adapter's views once it
        // leaves the RecyclerView.
        if (spring != null) {
            spring.removeListener(simpleSpringListener);
        }

        super.onDetachedFromRecyclerView(recyclerView);
    }


    /**
     * Listeners are set once per holder and read the holder's adapter position at click time, so
     * they stay correct after rebinding.
     */
    private void setListener(final BaseViewHolder viewHolder) {
        viewHolder.getView(R.id.cell1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    int index = viewHolder.getAdapterPosition() * 2;
                    onItemClickListener.onItemClick(v, viewHolder, index);
                }
            }
        });

        viewHolder.getView(R.id.cell2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = viewHolder.getAdapterPosition() * 2 + 1;
                // Unlike cell1, this is bounds-checked, since the last row's second slot may have
                // no game behind it.
                if (onItemClickListener != null && index < dataList.size()) {
                    onItemClickListener.onItemClick(v, viewHolder, index);
                }
            }
        });

        addScaleAnim(viewHolder.getView(R.id.cell1));
        addScaleAnim(viewHolder.getView(R.id.cell2));
    }

    private void addScaleAnim(final View view) {
        // Returns false so the touch is not consumed and the click listeners set above still fire.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                try {
                    // Set before the switch so later spring updates go to this cell, taking over
                    // from any cell still springing back.
                    onTouchView = view;
                    if (spring != null) {
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_CANCEL:
                            // Up and cancel both release the spring toward 0, restoring full size.
                            case MotionEvent.ACTION_UP: {
                                spring.setEndValue(0);
                                break;
                            }
                            case MotionEvent.ACTION_DOWN: {
                                spring.setEndValue(scaleValue);
                                break;
                            }
                        }
                    }
                } catch (Exception e) {
                    // Errors are only printed; the touch still passes on to the click handling.
                    e.printStackTrace();
                }
                return false;
            }
        });
    }


    private SimpleSpringListener simpleSpringListener = new SimpleSpringListener() {

        @Override
        public void onSpringUpdate(Spring spring) {
            if (onTouchView != null) {
                float mappedValue = (float) spring.getCurrentValue();
                // Spring value 0 gives scale 1; at the press end value 0.4 it gives 1 - 0.4 * 0.4
                // = 0.84.
                float scale = 1 - mappedValue * scaleValue;
                onTouchView.setScaleX(scale);
                onTouchView.setScaleY(scale);
            }
        }
    };


    private View getLayoutView(ViewGroup parent, int layoutId) {
        // Inflated with attachToRoot false, because RecyclerView adds the item view itself.
        return LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {

        void onItemClick(View view, BaseViewHolder holder, int position);
    }


}
