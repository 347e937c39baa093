/*
 * Renders one wallpaper thumbnail cell: it inflates its layout into this RelativeLayout, loads the
 * model's thumb_url through Universal Image Loader, and reports a click anywhere on the cell to a
 * registered listener along with the current model. The thumbnail load is skipped when the
 * ImageView's tag already holds the same URL. Detaching from the window cancels any pending
 * display task and clears that tag, so a view that is attached again reloads its image. A click
 * before any setModel call delivers a null model.
 */
package com.brinedor.locker.wallpaper.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.brinedor.locker.R;
import com.brinedor.locker.Utils.ImageOptions;
import com.brinedor.locker.wallpaper.model.WallpaperModel;
import com.nostra13.universalimageloader.core.ImageLoader;

public class WallpaperItemView extends RelativeLayout {
    private static final String TAG = "WallpaperItemView";

    private Context context;
    private ImageView thumbView;
    private ImageView useView;
    private WallpaperModel model;
    private OnItemClickListener itemListener;

    public interface OnItemClickListener {
        void onItemClick(WallpaperModel model, View view);
    }

    /**
     * Replaces any earlier listener. Passing null turns click delivery off, because onClick checks
     * for null before calling it.
     */
    public void setItemLisener(OnItemClickListener itemListener) {
        this.itemListener = itemListener;
    }

    public WallpaperItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        this.context = context;

        initViews();
    }

    public WallpaperItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        initViews();
    }

    public WallpaperItemView(Context context) {
        super(context);
        this.context = context;

        initViews();
    }

    /**
     * Called from every constructor. Inflating with attachToRoot true makes the layout's children
     * direct children of this view, so findViewById on this view finds both image views. The whole
     * cell, not a single child, gets the click listener.
     */
    private void initViews() {
        LayoutInflater inflater =
                (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(com.brinedor.locker.R.layout.view_wallpaper_item, this, true);

        thumbView = (ImageView) this.findViewById(com.brinedor.locker.R.id.img_thumb);
        useView = (ImageView) this.findViewById(com.brinedor.locker.R.id.img_use);

        this.setOnClickListener(new ItemClickListener());
    }

    /**
     * A null model is still stored, but the thumbnail is left as it was.
     */
    public void setModel(WallpaperModel model) {
        this.model = model;

        if (this.model != null) {
            loadThumb(this.thumbView,this.model);
        }
    }

    /**
     * Static, so it works only from its arguments. The tag keyed by R.id.image_loader_url records
     * the last URL requested for this ImageView.
     */
    private static void loadThumb(ImageView thumbView, WallpaperModel dataModel) {

        if (thumbView == null || dataModel == null) {
            thumbView.setImageBitmap(null);
            return;
        }

        String filePath = dataModel.thumb_url;

        // only load again when the view shows a different url
        boolean needLoading = true;
        // Example: the first call with "a.jpg" finds a null tag and loads; a second call with
        // "a.jpg" returns early; a call with "b.jpg" loads and overwrites the tag.
        Object oldURL = thumbView.getTag(R.id.image_loader_url);
        if (oldURL == null) {
            needLoading = true;
        } else if (oldURL != null) {
            if (oldURL.equals(filePath)) {
                needLoading = false;
            } else {
                needLoading = true;
            }
        }

        if (!needLoading) {
            return;
        }
        // The tag is set before displayImage starts, so a repeated setModel with the same URL
        // during the load does not queue a second request.
        thumbView.setTag(R.id.image_loader_url, filePath);

        ImageLoader.getInstance().displayImage(filePath, thumbView, ImageOptions.getDisplayOptions(), null, null);
    }

    public WallpaperModel getModel() {
        return this.model;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clearing the tag matters as much as cancelling. Otherwise a view attached again with the
        // same URL would match the tag and skip loading, even though its task was cancelled.
        ImageLoader.getInstance().cancelDisplayTask(this.thumbView);
        this.thumbView.setTag(R.id.image_loader_url, null);
    }

    /**
     * Reads getModel() at click time, so the listener always gets the model from the latest
     * setModel call.
     */
    private class ItemClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            if (itemListener != null) {
                WallpaperModel dataModel = getModel();
                itemListener.onItemClick(dataModel, v);
            }
        }
    }
}
