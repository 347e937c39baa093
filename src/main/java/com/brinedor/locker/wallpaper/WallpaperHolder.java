/*
 * List item holder whose constructor binds imgThumb through ButterKnife; if binding throws, the
 * exception is ignored and imgThumb stays null.
 */
package com.brinedor.locker.wallpaper;

import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brinedor.locker.R;

public class WallpaperHolder extends SelectableViewHolder {
	private boolean bound = false;
	@BindView(R.id.img_thumb)
	public ImageView imgThumb;

	public WallpaperHolder(View itemView) {
		super(itemView);
		try {
			ButterKnife.bind(this, itemView);
		} catch (Exception e) {
		}
	}

	public void release() {

	}

	public void refresh() {

	}
}
