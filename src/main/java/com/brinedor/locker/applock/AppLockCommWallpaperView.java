package com.brinedor.locker.applock;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Background of the app-lock screens: an image (theme wallpaper or the blurred app-lock
 * wallpaper) or a plain colour, with a colour mask on top.
 */
public class AppLockCommWallpaperView extends FrameLayout {

    private ImageView bgImageView;
    private View maskView;

    public AppLockCommWallpaperView(Context context) {
        super(context);
        initView();
    }

    public AppLockCommWallpaperView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public AppLockCommWallpaperView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        bgImageView = new ImageView(getContext());
        bgImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(bgImageView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        maskView = new View(getContext());
        maskView.setVisibility(View.GONE);
        addView(maskView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public ImageView getBgImageView() {
        return bgImageView;
    }

    /**
     * A plain colour background; the image is cleared.
     */
    public void setBgColor(int color) {
        bgImageView.setImageDrawable(null);
        setBackgroundColor(color);
    }

    public void setColorBackground(int color) {
        setBgColor(color);
    }

    /**
     * The blurred app-lock wallpaper, or the app-lock wallpaper itself when no blurred copy
     * exists yet.
     */
    public void setDefaultBg() {
        Bitmap bitmap = AppLockThemeManager.getBlurredWallpaper();
        if (bitmap == null) {
            bitmap = ThemeFileUtils.loadBitmap(getContext(), null, AppLockThemeManager.getInstance().getWallpaperPath());
        }
        if (bitmap != null) {
            bgImageView.setImageBitmap(bitmap);
        }
    }

    public void setDefaultBackground() {
        setDefaultBg();
    }

    /**
     * A colour drawn over the background; 0 removes the mask.
     */
    public void setMaskColor(int color) {
        if (color == 0) {
            maskView.setVisibility(View.GONE);
        } else {
            maskView.setBackgroundColor(color);
            maskView.setVisibility(View.VISIBLE);
        }
    }

    public void setForeMaskColor(int color) {
        setMaskColor(color);
    }

    /**
     * The wallpaper of an app-lock theme: from the assets for fromType 1, else from the theme
     * folder. Without one the default background is used.
     */
    public void setThemeBg(int themeId, int fromType) {
        Bitmap bitmap;
        if (fromType == 1) {
            bitmap = ThemeFileUtils.loadBitmap(getContext(), null, "assets://applock_theme_" + themeId + "/wallpaper.jpg");
        } else {
            bitmap = ThemeFileUtils.loadBitmap(getContext(), "applock_theme_" + themeId, "wallpaper.jpg");
        }
        if (bitmap != null) {
            bgImageView.setImageBitmap(bitmap);
        } else {
            setDefaultBg();
        }
    }

    public void setThemeBackground(int themeId, int fromType) {
        setThemeBg(themeId, fromType);
    }
}
