/*
 * Inflates the shared wallpaper cell layout into itself and loads the ad's picture into the cell's
 * thumbnail through Universal Image Loader. The model is stored as it is given, so a null model is
 * kept and returned by getModel.
 */
package com.brinedor.locker.wallpaper.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.brinedor.locker.R;
import com.brinedor.locker.Utils.ImageOptions;
import com.brinedor.locker.theme.views.model.DailyWallpaperAdInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Cell of the daily-wallpaper page that shows one recommended app: the same cell layout as a
 * wallpaper thumbnail, filled with the ad's picture. The host reads the model back on click.
 */
public class DailyWallpaperADItemView extends RelativeLayout {

    private ImageView thumbView;
    private DailyWallpaperAdInfo model;

    public DailyWallpaperADItemView(Context context) {
        super(context);
        initViews();
    }

    public DailyWallpaperADItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public DailyWallpaperADItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        LayoutInflater inflater =
                (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this with true makes the inflated layout a child of this cell, so img_thumb can
        // be looked up right after.
        inflater.inflate(R.layout.view_wallpaper_item, this, true);
        thumbView = (ImageView) findViewById(R.id.img_thumb);
    }

    public void setModel(DailyWallpaperAdInfo model) {
        this.model = model;
        // A null model clears the stored model but leaves the previous picture on screen.
        // thumbView is null only when the layout has no img_thumb view.
        if (model != null && thumbView != null) {
            ImageLoader.getInstance().displayImage(model.getAdUrl(), thumbView, ImageOptions.getDisplayOptions());
        }
    }

    public DailyWallpaperAdInfo getModel() {
        return model;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops a load still in flight from completing into a cell that is no longer on screen.
        ImageLoader.getInstance().cancelDisplayTask(thumbView);
    }
}
