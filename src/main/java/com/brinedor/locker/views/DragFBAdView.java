package com.brinedor.locker.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Facebook native ad card of the drag (swipe) ad pager
 * (same card layout as the wall ad).
 */
public class DragFBAdView extends WallFBAdView {

	public DragFBAdView(Context context) {
		super(context);
	}

	public DragFBAdView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
