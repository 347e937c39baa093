/*
 * A grid cell for one ThemeInfo that shows its thumbnail through Glide, plus two badges. The
 * in-use badge appears when the theme matches the current theme id in preferences, and the
 * download badge appears when CallThemeManager does not own the theme. A tap on the thumbnail
 * hands the model stored by setModel to the ClickInfoListener, if one is set. The progress bar is
 * exposed so callers can drive it.
 */
package com.brinedor.locker.theme;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.brinedor.locker.LockerApplication;
import com.brinedor.locker.R;
import com.brinedor.locker.common.AppConstants;
import com.brinedor.locker.common.SharedPreferencesUtil;
import com.brinedor.locker.theme.views.model.ThemeInfo;
import com.brinedor.locker.views.NumberProgressBar;

/**
 * 显示一般主题
 */
public class ThemeItemNewView extends RelativeLayout {
    private static final String TAG = "ThemeItemView";

    private ImageView thumbImage;
    private ImageView useIcon, downloadIcon;
    private NumberProgressBar progressBar;
    private ThemeInfo model;
    private ClickInfoListener itemListener;
    /**
     * Kept from the constructor.
     */
    private Context context;

    public ThemeItemNewView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    public ThemeItemNewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public ThemeItemNewView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public NumberProgressBar getProgressBar() {
        return progressBar;
    }

    public void setItemLisener(ClickInfoListener l) {
        itemListener = l;
    }

    private void initView() {

        LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_theme_item3, this, true);
        thumbImage = (ImageView) this.findViewById(R.id.img_thumb);
        progressBar = (NumberProgressBar) this.findViewById(R.id.progress);
        useIcon = (ImageView) this.findViewById(R.id.img_use);
        downloadIcon = (ImageView) this.findViewById(R.id.img_download);

        thumbImage.setOnClickListener(new ItemClickListener());
    }

    public void setModel(ThemeInfo model) {
        this.model = model;
        // A null model is stored, but the thumbnail and badges keep their previous state.
        if (model != null) {
            loadThumb(thumbImage, model);
            // The stored current theme id defaults to -1 when unset.
            int myTheme = SharedPreferencesUtil.getInt2(AppConstants.currentThemeId, -1);
            if(myTheme == model.themeId){
                useIcon.setVisibility(View.VISIBLE);
            }else{
                useIcon.setVisibility(View.GONE);
            }
            // The download badge tracks hasMyTheme only, while the thumbnail below also treats
            // system themes as local.
            if(!CallThemeManager.getInstance().hasMyTheme(model.themeId)){
                downloadIcon.setVisibility(View.VISIBLE);
            }else{
                downloadIcon.setVisibility(View.GONE);
            }
        }
    }

    private static void loadThumb(ImageView imgView, ThemeInfo model) {
        if (imgView != null && model != null) {

            String url = null;
            if (model.fromType == 1) {
                //relative asset uri
                url = "file:///android_asset/" + model.iconUrl.substring("assets://".length());
            }else if (CallThemeManager.getInstance().hasMyTheme(model.themeId) || CallThemeManager.getInstance().hasSystemTheme(model.themeId)) {
                // For themes that CallThemeManager reports as owned or system, iconUrl is a file
                // name inside the theme's local folder; otherwise it is used as a remote URL.
                url = "file:///"
                        + ThemeFiles.getThemePath(ThemeInfo.getFolderName(model.themeId)) + "/"
                        + model.iconUrl;
            } else {
                url = model.iconUrl;
            }
            // Glide is bound to the application context, so loads follow the application's
            // lifecycle rather than an activity's. centerCrop fills the cell.
            com.bumptech.glide.Glide.with(LockerApplication.getAppContext())
                    .load(url)
                    .centerCrop()
                    .into(imgView);
        }
    }
    
    public ThemeInfo getModel() {
        return model;
    }
    
    public ImageView getImgThumb(){
        return thumbImage;
    }

    public interface ClickInfoListener {
        void onClickInfo(ThemeInfo model);
    }

    private class ItemClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            if (itemListener != null) {
                ThemeInfo model = getModel();
                // Passes the model stored at tap time, which may be null.
                itemListener.onClickInfo(model);
            }
        }
    }
}
