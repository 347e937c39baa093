/*
 * Feeds a ViewPager with one WallPaperDragItemView per wallpaper, loading each thumbnail through
 * the shared image loader and turning taps into listener callbacks. When ads are allowed, the page
 * at index 1 hosts an ad request instead of a thumbnail, and that view's callback is forwarded as
 * onDragComplete. setWallpapers can swap the list at any time, and click handling checks indices
 * against whichever list is current.
 */
package com.brinedor.locker.wallpaper;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.brinedor.locker.Utils.AppUtils;
import com.brinedor.locker.Utils.ImageOptions;
import com.brinedor.locker.wallpaper.model.WallpaperModel;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

class WallpaperPagerAdapter extends PagerAdapter {
	private ArrayList<WallpaperModel> wallpapers;
	private Context context;
	private LayoutInflater inflater;
	/**
	 * A single MATCH_PARENT params object, created in the constructor, is shared by every page
	 * view.
	 */
	private FrameLayout.LayoutParams layoutParams = null;
	private WallpaperClickListener listener;
	/**
	 * Becomes true the first time the ad page is built; nothing in this class sets it back to
	 * false.
	 */
	public boolean dragItemShown = false;

	public WallpaperPagerAdapter(Context context,
			ArrayList<WallpaperModel> wallpapers) {
		super();
		this.context = context;
		this.wallpapers = wallpapers;
		this.inflater = LayoutInflater.from(context);
		layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
	}

	public void setListener(WallpaperClickListener listener) {
		this.listener = listener;
	}

	public void setWallpapers(ArrayList<WallpaperModel> wallpapers) {
		this.wallpapers = wallpapers;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return wallpapers.size();
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// instantiateItem returns the page view itself as the key object, so an identity
		// comparison is enough.
		return arg0 == arg1;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		final WallPaperDragItemView interableItemView = new WallPaperDragItemView(
				context);
		try {
			interableItemView.setLayoutParams(layoutParams);
			// Index 1 becomes the ad page only when AppUtils allows ads; wallpapers.get(1) is then
			// not shown on this page.
			if(position == 1 && AppUtils.shouldShowAd(context)){
				interableItemView.requestAd();
				dragItemShown = true;
				interableItemView.getImgBg().setVisibility(View.GONE);
				interableItemView.setListener(new WallPaperDragItemView.AdRequestListener() {

					@Override
					public void onAdRequest() {
						if(listener != null){
							listener.onDragComplete();
						}
					}
				});
			} else {
				interableItemView.getImgBg().setVisibility(View.VISIBLE);
				ImageView imageView = interableItemView.getImgBg();
				ImageLoader imageLoader = ImageLoader.getInstance();
				imageLoader.displayImage(wallpapers.get(position).thumb_url,
						imageView, ImageOptions.getThumbOptions(), null, null);
				interableItemView.getImgBg().setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						try {
							if (listener != null) {
								Object tag = arg0.getTag();
								// The position is read from the tag set below rather than
								// captured. It is checked again against the current list because
								// setWallpapers may have replaced that list with a shorter one.
								if (tag != null && tag instanceof Integer) {
									int pos = (Integer) tag;
									if (wallpapers != null && pos >= 0 && pos < wallpapers.size()) {
										listener.onWallpaperClick(wallpapers.get(pos));
									}
								}

							}
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}
				});
				interableItemView.getImgBg().setTag(position);
			}
			
			interableItemView.setTag(position);
			container.addView(interableItemView);
		} catch (Exception ex) {
			// Failures are only printed. The view is still returned, possibly without having been
			// added to the container.
			ex.printStackTrace();
		}

		return interableItemView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Works because instantiateItem returned the view itself as the page object.
		container.removeView((View) object);
	}

	public interface WallpaperClickListener {
		void onDragComplete();

		void onWallpaperClick(WallpaperModel model);
	}

}
