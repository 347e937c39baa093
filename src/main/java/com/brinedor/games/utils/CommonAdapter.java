/*
 * Generic single-layout RecyclerView adapter: every row is inflated from one layout id into a
 * BaseViewHolder, and subclasses fill it in convert. A click on a row's root view goes to an
 * optional OnItemClickListener together with that row's current adapter position.
 */
package com.brinedor.games.utils;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract class CommonAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    /**
     * The caller's list itself, not a copy; changes made to it show up only after the usual notify
     * calls.
     */
    private List<T> dataList;

    private int itemLayoutId = 0;
    private OnItemClickListener onItemClickListener;

    public CommonAdapter(@NonNull List<T> list, int itemLayoutId) {
        this.dataList = list;

        this.itemLayoutId = itemLayoutId;
    }

    /**
     * 进行转换的方法
     */
    public abstract void convert(BaseViewHolder holder, T item, int position);

    /**
     * 实现RecyclerView中的onCreateViewHolder方法
     */
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final BaseViewHolder viewHolder = new BaseViewHolder(getLayoutView(parent, itemLayoutId));

        // Click handling is wired once when a holder is created, not again on every bind.
        setListener(viewHolder);
        return viewHolder;
    }

    /**
     * 实现RecyclerView中的onBindViewHolder方法
     */
    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {

        // convert receives the holder's current adapter position instead of the position argument.
        convert(holder, dataList.get(position), holder.getAdapterPosition());
    }

    /**
     * 实现RecyclerView中的getItemCount方法
     */
    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * 加载布局文件
     */
    public View getLayoutView(ViewGroup parent, int layoutId) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent only supplies
        // layout params.
        return LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
    }


    /**
     * 为每个item设置点击监听
     */
    private void setListener(final BaseViewHolder viewHolder) {

        View convertView = viewHolder.getConvertView();
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked at click time, so the listener can be set or replaced after rows already
                // exist.
                if (onItemClickListener != null) {
                    // Read at click time so it reflects moves since binding; it can be NO_POSITION
                    // (-1) if the item has just been removed.
                    int position = viewHolder.getAdapterPosition();
                    onItemClickListener.onItemClick(v, viewHolder, position);
                }
            }
        });

    }

    /**
     * 点击事件接口
     */
    public interface OnItemClickListener {
        void onItemClick(View view, BaseViewHolder viewHolder, int position);
    }


    /**
     * 点击监听方法
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
