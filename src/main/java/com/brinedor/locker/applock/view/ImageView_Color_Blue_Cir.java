/*
 * An ImageView that switches its background between the focused and unfocused blue circle
 * drawables as its selected state changes. setColors stores its first argument in secondaryColor
 * and its second in primaryColor.
 */
package com.brinedor.locker.applock.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.brinedor.locker.R;

public class ImageView_Color_Blue_Cir extends ImageView {

	int primaryColor = 0xff007aff ;
	int secondaryColor = 0xffffffff ;
	
	public ImageView_Color_Blue_Cir(Context context) {
		super(context) ;
	}
	
	public ImageView_Color_Blue_Cir(Context context, AttributeSet aSet) {
		super(context, aSet) ;
	}
	
	public ImageView_Color_Blue_Cir(Context context, AttributeSet aSet, int i)
	{
		super(context, aSet, i) ;
	}
	
	public void setColors(int color1, int color2){
		secondaryColor = color1 ;
		primaryColor = color2 ;
	}
	
	/**
	 * 选择状态图标
	 */
	@Override
	public void setSelected(boolean selected) {
		super.setSelected(selected);
		try{
			// Any exception from setting the background is caught and dropped, so the selected
			// state already passed to super stays in place.
			this.setBackgroundResource(selected ? R.drawable.blue_circle_focused : R.drawable.blue_circle_unfocused);
		}catch (Exception e) {
		}	
	}
}
