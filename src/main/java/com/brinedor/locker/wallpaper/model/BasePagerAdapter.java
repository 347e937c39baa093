/*
 * Base PagerAdapter for a photo gallery over a list of GRPhotoInfo. It supplies the page count and
 * removes pages, while subclasses create the page views and may pass picture taps to the
 * registered OnImageTapListener.
 */
package com.brinedor.locker.wallpaper.model;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.brinedor.locker.wallpaper.views.TouchImageView;

import java.util.ArrayList;

/**
 * Pager adapter of a picture gallery: one page per photo. Subclasses build the page views; a tap
 * on a page's picture is reported through OnImageTapListener.
 */
public abstract class BasePagerAdapter extends PagerAdapter {

    public interface OnImageTapListener {
        void onImageTap(TouchImageView view);
    }

    protected final Context context;
    protected final ArrayList<GRPhotoInfo> photos;
    protected OnImageTapListener imageTapListener;

    public BasePagerAdapter(Context context, ArrayList<GRPhotoInfo> photos) {
        this.context = context;
        // null becomes an empty list, so the pager shows no pages instead of failing.
        this.photos = photos == null ? new ArrayList<GRPhotoInfo>() : photos;
    }

    public void setOnImageTapListener(OnImageTapListener listener) {
        this.imageTapListener = listener;
    }

    @Override
    public int getCount() {
        return photos.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are matched by identity, so a subclass's instantiateItem must return the very View
        // it added to the container.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Assumes the page object is that same View and is still a child of the container.
        container.removeView((View) object);
    }
}
