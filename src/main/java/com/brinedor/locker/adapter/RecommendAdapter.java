/*
 * RecyclerView adapter that shows recommended-app models, one ReOtherAppItemView per row, created
 * in code rather than inflated. Binding gives the row its model and an item listener that forwards
 * a tap to the adapter's OnItemClickListener, if one is set, with the model at the bound position.
 * setModels replaces the list and calls notifyDataSetChanged, so every visible row is rebound with
 * fresh positions.
 */
package com.brinedor.locker.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.brinedor.locker.theme.OtherRecommendModel;
import com.brinedor.locker.theme.ReOtherAppItemView;

import java.util.List;

public class RecommendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<OtherRecommendModel> models;
    private OnItemClickListener listener;


    public RecommendAdapter(Context context, List<OtherRecommendModel> models) {
        this.context = context;
        this.models = models;
    }

    public void setModels(List<OtherRecommendModel> models) {
        this.models = models;

        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each new holder gets a fresh view built from the adapter's context; one view type serves
        // every row.
        ReOtherAppItemView recommendView = new ReOtherAppItemView(context);
        return new RecommendViewHolder(recommendView);


    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        RecommendViewHolder recommendViewHolder = (RecommendViewHolder) holder;

        // A new listener replaces the row's previous one on every bind. It reads models at the
        // position captured at bind time rather than the model the view passes in.
        recommendViewHolder.recommendView.setItemLisener(new ReOtherAppItemView.ItemListener() {
            @Override
            public void onItemClick(OtherRecommendModel model) {

                // The listener field is read at tap time, so a listener set after binding still
                // receives taps.
                if (listener != null) {
                    // The view argument is always null from this adapter.
                    listener.onClicked(models.get(position),null);
                }
            }
        });

        recommendViewHolder.recommendView.setModel(models.get(position));

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be built before data arrives.
        return models != null? models.size() : 0;
    }

    public void setListener(OnItemClickListener listener) {

        this.listener = listener;
    }

    public interface OnItemClickListener {

        void onClicked(OtherRecommendModel model, View v);
    }


    class RecommendViewHolder extends RecyclerView.ViewHolder{

        private ReOtherAppItemView recommendView;

        public RecommendViewHolder(ReOtherAppItemView itemView) {
            super(itemView);

            recommendView = itemView;
        }
    }
}
