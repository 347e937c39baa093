/*
 * Shows a wallpaper thumbnail with a theme overlay image on top. The constructors chain to the
 * three-argument one, which inflates the layout once and caches both ImageViews. setThemeType
 * picks the overlay drawable from a numeric type and loads the model's thumbnail URL into the
 * wallpaper image with Glide.
 */
package com.brinedor.locker.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.brinedor.locker.R;
import com.brinedor.weather.api.model.WallpaperModelList;

public class WallpaperThemeView extends FrameLayout {
    ImageView ivWallpaper;
    ImageView ivWallpaperTheme;

    public WallpaperThemeView(Context context) {
        this(context, null);
    }

    public WallpaperThemeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WallpaperThemeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.fragment_wallpaper_theme, this);
        ivWallpaper = (ImageView) findViewById(R.id.iv_wallpaper);
        ivWallpaperTheme = (ImageView) findViewById(R.id.iv_wallpaper_theme);
    }

    /**
     * model must not be null, since its thumbnail URL is read unconditionally after the overlay is
     * chosen.
     */
    public void setThemeType(int type, WallpaperModelList.WallpaperModel model) {

        // Types 0 to 2 and 4 to 8 each have their own drawable; 3 and any other value fall to the
        // default, so type 3 shows theme_0.
        switch (type) {
            case 0:
                Glide.with(getContext()).load(R.drawable.theme_0).into(ivWallpaperTheme);
                break;
            case 1:
                Glide.with(getContext()).load(R.drawable.theme_1).into(ivWallpaperTheme);
                break;
            case 2:
                Glide.with(getContext()).load(R.drawable.theme_2).into(ivWallpaperTheme);
                break;
            case 4:
                Glide.with(getContext()).load(R.drawable.theme_4).into(ivWallpaperTheme);
                break;
            case 5:
                Glide.with(getContext()).load(R.drawable.theme_5).into(ivWallpaperTheme);
                break;
            case 6:
                Glide.with(getContext()).load(R.drawable.theme_6).into(ivWallpaperTheme);
                break;
            case 7:
                Glide.with(getContext()).load(R.drawable.theme_7).into(ivWallpaperTheme);
                break;
            case 8:
                Glide.with(getContext()).load(R.drawable.theme_8).into(ivWallpaperTheme);
                break;
            default:
                Glide.with(getContext()).load(R.drawable.theme_0).into(ivWallpaperTheme);
                break;
        }
        // The placeholder shows until the thumbnail arrives, then it crossfades in, cropped to
        // fill the view.
        Glide.with(getContext())
                .load(model.getThumbUrl())
                .centerCrop()
                .placeholder(R.drawable.theme_pre)
                .crossFade()
                .into(ivWallpaper);


    }
}
