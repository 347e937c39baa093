/*
 * A grid cell for one ThemeInfo that loads its thumbnail through Universal Image Loader and takes
 * taps from an RxBinding click stream. setModel loads the thumbnail, shows the in-use badge when
 * the theme matches the current theme id in preferences, and shows the download badge when
 * CallThemeManager does not own the theme. Each throttled tap passes the model stored at that
 * moment to the ItemListener, if one is set. The progress bar is exposed so callers can drive it.
 */
package com.brinedor.locker.theme;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.brinedor.locker.R;
import com.brinedor.locker.Utils.ImageOptions;
import com.brinedor.locker.common.AppConstants;
import com.brinedor.locker.common.SharedPreferencesUtil;
import com.brinedor.locker.theme.views.model.ThemeInfo;
import com.brinedor.locker.views.NumberProgressBar;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.concurrent.TimeUnit;

/**
 * 显示一般主题
 */
public class ThemeItemView extends RelativeLayout {
    private static final String TAG = "ThemeItemView";

    private ImageView thumbImage;
    private ImageView useIcon, downloadIcon;
    private NumberProgressBar progressBar;
    private ThemeInfo model;
    private ItemListener itemListener;

    private ImageView extraImage;

    private Context context;

    public ThemeItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    public ThemeItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public ThemeItemView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public NumberProgressBar getProgressBar() {
        return progressBar;
    }

    public void setItemLisener(ItemListener l) {
        itemListener = l;
    }

    private void initView() {

        LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_theme_item, this, true);
        thumbImage = (ImageView) this.findViewById(R.id.img_thumb);
        progressBar = (NumberProgressBar) this.findViewById(R.id.progress);
        useIcon = (ImageView) this.findViewById(R.id.img_use);
        downloadIcon = (ImageView) this.findViewById(R.id.img_download);

        // clicks on the thumbnail, throttled to 50 ms and delivered on the main thread
        com.jakewharton.rxbinding.view.RxView
                .clicks(thumbImage)
                .throttleFirst(50L, TimeUnit.MILLISECONDS)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new rx.functions.Action1() {
                    @Override
                    public void call(Object param) {
                        // The listener is read at click time, so setItemLisener may be called
                        // after initView.
                        if (itemListener != null) {
                            ThemeInfo model = getModel();
                            itemListener.onItemClick(model);
                        }
                    }
                });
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
            // The download badge tracks hasMyTheme only, while loadThumb also treats system themes
            // as local.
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
                url = model.iconUrl;
            }else if (CallThemeManager.getInstance().hasMyTheme(model.themeId) || CallThemeManager.getInstance().hasSystemTheme(model.themeId)) {
                // For themes reported as owned or system, iconUrl names a file in the theme's
                // local folder; otherwise it is used as a remote URL.
                url = "file:///"
                        + ThemeFiles.getThemePath(ThemeInfo.getFolderName(model.themeId)) + "/"
                        + model.iconUrl;
            } else {
                url = model.iconUrl;
            }
            Object tag = imgView.getTag(R.id.image_loader_url);
            // The condition holds only when the tag is non-null and equals url. For example,
            // binding a model whose resolved url is already the tag returns without reloading,
            // while a first bind with a null tag loads.
            if (tag != null && !(tag != null && !tag.equals(url))) {
                return;
            }
            // The tag is set before the load starts, so a second bind with the same url during
            // loading is also skipped.
            imgView.setTag(R.id.image_loader_url, url);
            ImageLoader.getInstance().displayImage(url, imgView, ImageOptions.defaultOptions(), null, null);
        }else{
            imgView.setImageBitmap(null);
        }
    }
    
    public ThemeInfo getModel(){
        return model;
    }

    public interface ItemListener {
        void onItemClick(ThemeInfo model);
    }

    private class ItemClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            if (itemListener != null) {
                ThemeInfo model = getModel();
                itemListener.onItemClick(model);
            }
        }
    }

}
