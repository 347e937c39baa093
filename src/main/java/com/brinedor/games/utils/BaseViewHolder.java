/*
 * Wraps one RecyclerView row and caches its child views by id, so each id is normally looked up
 * with findViewById once per holder. Every setter fetches its view through getView, casts it to
 * the widget type it needs, applies one change and returns this, so calls chain, for example
 * setText(id, text).setVisible(otherId, false).
 */
package com.brinedor.games.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.util.Linkify;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

public class BaseViewHolder extends RecyclerView.ViewHolder {

    /**
     * Same object as itemView; getView searches inside it.
     */
    public View convertView;
    /**
     * Keyed by view id. A lookup that finds nothing stores null, which reads back as a miss, so
     * that id is searched again on the next call.
     */
    private final SparseArray<View> views = new SparseArray<>();

    public BaseViewHolder(View itemView) {
        super(itemView);
        convertView = itemView;
    }

    /**
     * 获取convertView
     */
    public View getConvertView() {
        return convertView;
    }

    /**
     * 根据id获取到convertView中的View
     */
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {

            // Searches the row's whole view tree; for an id that resolves, this happens only on
            // its first request.
            view = convertView.findViewById(viewId);

            views.put(viewId, view);
        }

        // Unchecked cast: a wrong target type fails with ClassCastException where the caller uses
        // the result, not here.
        return (T) view;
    }

    /**
     * 对TextView设置字符串
     */
    public BaseViewHolder setText(int viewId, int value) {
        ((TextView) getView(viewId)).setText(value);
        // The int overload treats value as a string resource id, not as a number to display.
        return this;
    }

    /**
     * 对TextView设置字符串
     */
    public BaseViewHolder setText(int viewId, CharSequence value) {
        ((TextView) getView(viewId)).setText(value);
        return this;
    }

    /**
     * 对TextView设置文字颜色
     */
    public BaseViewHolder setTextColor(int viewId, int value) {
        ((TextView) getView(viewId)).setTextColor(value);
        return this;
    }

    /**
     * 为TextView设置拨打电话、发送邮件、建立网络连接
     */
    public BaseViewHolder linkify(int viewId) {
        // Linkify.ALL turns recognised web addresses, email addresses and phone numbers in the
        // current text into clickable links, so call it after setText.
        Linkify.addLinks((TextView) getView(viewId), Linkify.ALL);
        return this;
    }

    /**
     * 为ImageView设置图片资源
     */
    public BaseViewHolder setImageResource(int viewId, int value) {
        ((ImageView) getView(viewId)).setImageResource(value);
        return this;
    }

    /**
     * 为ImageView设置drawable
     */
    public BaseViewHolder setImageDrawable(int viewId, Drawable value) {
        ((ImageView) getView(viewId)).setImageDrawable(value);
        return this;
    }

    /**
     * 为ImageView设置bitmap
     */
    public BaseViewHolder setImageBitmap(int viewId, Bitmap value) {
        ((ImageView) getView(viewId)).setImageBitmap(value);
        return this;
    }

    /**
     * 为View设置背景色
     */
    public BaseViewHolder setBackgroundColor(int viewId, int color) {
        View view = getView(viewId);
        view.setBackgroundColor(color);
        return this;
    }

    /**
     * 为View设置背景
     */
    public BaseViewHolder setBackground(int viewId, int value) {
        View view = getView(viewId);
        view.setBackgroundResource(value);
        return this;
    }

    /**
     * 通过设置Visibility实现View的隐藏显示
     */
    public BaseViewHolder setVisible(int viewId, boolean visible) {
        View view = getView(viewId);
        // GONE rather than INVISIBLE, so a hidden view also gives up its space in the layout.
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * 为ProgressBar设置进度
     */
    public BaseViewHolder setProgress(int viewId, int progress) {
        ProgressBar view = getView(viewId);
        view.setProgress(progress);
        return this;
    }

    /**
     * 为ProgressBar设置max
     */
    public BaseViewHolder setProgress(int viewId, int progress, int max) {
        ProgressBar view = getView(viewId);
        // The max is set first because setProgress clamps to the current max: with a max of 100,
        // setting 150 before raising the max to 200 would leave the progress at 100.
        view.setMax(max);
        view.setProgress(progress);
        return this;
    }

    /**
     * 为RatingBar设置进度
     */
    public BaseViewHolder setRating(int viewId, float rating) {
        RatingBar view = getView(viewId);
        view.setRating(rating);
        return this;
    }

    /**
     * 为RatingBar设置max
     */
    public BaseViewHolder setRating(int viewId, float rating, int max) {
        RatingBar view = getView(viewId);
        // Same order as the ProgressBar overload, so the rating is not clamped against the old
        // max.
        view.setMax(max);
        view.setRating(rating);
        return this;
    }

    /**
     * 为View设置点击事件
     */
    public BaseViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        View view = getView(viewId);
        view.setOnClickListener(listener);
        return this;
    }

    /**
     * 为View设置长按事件
     */
    public BaseViewHolder setOnLongClickListener(int viewId, View.OnLongClickListener listener) {
        View view = getView(viewId);
        view.setOnLongClickListener(listener);
        return this;
    }
}
