/*
 * Builds each gallery page as a zoomable TouchImageView that fills the container. It starts an
 * asynchronous Universal Image Loader request for the photo's full image URI and cancels that
 * request when the pager discards the page. A tap on a page is passed to the tap listener the
 * adapter inherits.
 */
package com.brinedor.locker.wallpaper.model;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.brinedor.locker.wallpaper.views.TouchImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Gallery adapter whose pages load their picture from the photo's image URI (http, file or
 * assets) with the given display options.
 */
public class UrlPagerAdapter extends BasePagerAdapter {

    private final DisplayImageOptions options;

    public UrlPagerAdapter(Context context, ArrayList<GRPhotoInfo> photos, DisplayImageOptions options) {
        super(context, photos);
        this.options = options;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final TouchImageView imageView = new TouchImageView(context);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (imageTapListener != null) {
                    imageTapListener.onImageTap(imageView);
                }
            }
        });
        container.addView(imageView);
        GRPhotoInfo photo = photos.get(position);
        // displayImage returns at once and fills the view when the load completes. The returned
        // view is the object the pager later hands back to destroyItem.
        ImageLoader.getInstance().displayImage(photo.getImageUrl(), imageView, options);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (object instanceof TouchImageView) {
            // Cancelling keeps a slow load from delivering its bitmap into a view the pager has
            // already dropped.
            ImageLoader.getInstance().cancelDisplayTask((TouchImageView) object);
        }
        super.destroyItem(container, position, object);
    }
}
