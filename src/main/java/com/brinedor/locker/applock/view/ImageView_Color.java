package com.brinedor.locker.applock.view;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A pager dot whose background is tinted with one colour when selected and another when not.
 */
public class ImageView_Color extends ImageView {

	int normalColor = 0x7AFFFFFF;
	int selectedColor = 0xFFFFFFFF;

	public ImageView_Color(Context context) {
		super(context);
	}

	public ImageView_Color(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ImageView_Color(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * color1 tints the unselected dot, color2 the selected one.
	 */
	public void setColors(int color1, int color2) {
		normalColor = color1;
		selectedColor = color2;
		applyColor();
	}

	@Override
	public void setSelected(boolean selected) {
		super.setSelected(selected);
		applyColor();
	}

	private void applyColor() {
		Drawable background = getBackground();
		if (background != null) {
			background.mutate().setColorFilter(isSelected() ? selectedColor : normalColor, PorterDuff.Mode.SRC_IN);
			invalidate();
		}
	}
}
